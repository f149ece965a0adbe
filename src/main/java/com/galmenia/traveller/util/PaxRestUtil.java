/*
 * Wraps a remote passenger REST service in static, blocking calls, each opening its own
 * HttpURLConnection, sending a GET or PUT, reading the whole response body and disconnecting in a
 * finally block. The lookup calls parse the body as XML with Simple XML's Persister into a MyPaxes
 * list or a single Pax, while the add calls return the raw body text. The update calls serialize a
 * Pax or Sms to an XML file under a directory the caller supplies and send that file's bytes as
 * the PUT body. Apart from the constant endpoint strings, calls share no state, and every call
 * blocks on network I/O, so callers run them off the UI thread.
 */
package com.galmenia.traveller.util;

import android.util.Log;

import com.galmenia.traveller.bean.MyPaxes;
import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.bean.Sms;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PaxRestUtil {

	/**
	 * Query values are concatenated onto these bases without URL encoding, so callers must pass
	 * values that are already URL-safe; for example addBusPaxToDB("T1", "P9") requests the bus
	 * base followed by "T1&pnr=P9".
	 */
	private final static String REST_ADDPAX = "https://rest-api.example/rest/paxapp/addPax?pnr=";
	private final static String REST_ADDBUSPAX = "https://rest-api.example/rest/paxapp/addBusPax?tin=";
	private final static String REST_GETALLPAX = "https://rest-api.example/rest/paxapp/getAllPax";
	private final static String REST_GETPAXFROMPNR = "https://rest-api.example/rest/paxapp/getPaxFromPnr?pnr=";
	private final static String REST_GETNEIGHBOURS = "https://rest-api.example/rest/paxapp/searchNeighbours?pnr=";
	private final static String REST_UPDATEPAX = "https://rest-api.example/rest/paxapp/updatePax";
	private final static String REST_UPDATEPAXBYPNR = "https://rest-api.example/rest/paxapp/updatePaxByPnr?pnr=";
	private final static String REST_GETPAX = "https://rest-api.example/rest/paxapp/getPax?paxId=";

	/**
	 * Prefixed to the entry and exit log messages of each method.
	 */
	private final static String className = PaxRestUtil.class.getSimpleName();

	/**
	 * Returns the response body with its lines joined with no separator, unlike the lookup
	 * methods, which keep "\n" between lines. Any failure other than an unknown host is logged and
	 * yields an empty string.
	 */
	public static String addPaxToDB(String pnr) throws UnknownHostException {

		StringBuffer output = new StringBuffer();
		String currLine;
		HttpURLConnection conn = null;

		try {

			Log.i("traveller", "Class:" + className
					+ " Entering addPaxToDB method");

			URL url = new URL(REST_ADDPAX + pnr);

			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			// The first getResponseCode call sends the request and waits for the reply; the later
			// calls in this method reuse the cached status.
			Log.i("traveller", "addPaxToDB response code 6:"
					+ conn.getResponseCode());

			// A non-200 status is only logged here. For codes of 400 and above, getInputStream
			// throws an IOException, which the generic catch handles, so the method returns an
			// empty string.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("traveller",
						"Http URL Connection is Failed with response code: "
								+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			currLine = null;
			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "addPaxToDB All Passengers Names:"
						+ currLine);
				output.append(currLine);
			}

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			// Only this exception reaches the caller, so it can tell an unreachable host apart
			// from other failures; the finally block still runs first.
			throw e;
		} catch (Exception e) {
			Log.e("traveller", "Error while adding Pax to DB :" + e.getMessage()
					+ "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting addPaxToDB method");
		return output.toString();
	}

	/**
	 * Sends both identifiers in one GET and returns the raw body, following the same status and
	 * exception handling as addPaxToDB.
	 */
	public static String addBusPaxToDB(String tin, String pnr)
			throws UnknownHostException {

		StringBuffer output = new StringBuffer();
		String currLine;
		HttpURLConnection conn = null;

		try {

			Log.i("traveller", "Class:" + className
					+ " Entering addBusPaxToDB method");

			// The tin takes the first query parameter and the pnr is appended as a second,
			// "&"-separated one.
			URL url = new URL(REST_ADDBUSPAX + tin + "&pnr=" + pnr);

			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			Log.i("traveller", "addPaxToDB response code 6:"
					+ conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("traveller",
						"Http URL Connection is Failed with response code: "
								+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			currLine = null;
			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "addBusPaxToDB All Passengers Names:"
						+ currLine);
				output.append(currLine);
			}

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller", "Error while adding Pax to DB :" + e.getMessage()
					+ "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting addBusPaxToDB method");
		return output.toString();
	}

	/**
	 * Returns the parsed passenger list, or the initial empty ArrayList when the request, the read
	 * or the XML parse fails for any reason except an unknown host.
	 */
	public static List<Pax> getAllPax() throws UnknownHostException {

		Log.i("traveller", "Class:" + className
				+ " Entering getAllPax method");

		StringBuffer output = null;
		List<Pax> paxList = new ArrayList<Pax>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(REST_GETALLPAX);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller", "Error: Status code is not 200");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String currLine = null;
			output = new StringBuffer();

			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "pax found are :" + currLine);
				// The newlines are kept so the XML text handed to the Persister keeps its original
				// line structure.
				output.append(currLine).append("\n");
			}

			Serializer serializer = new Persister();
			// The body must match the MyPaxes XML mapping, otherwise read throws, and the
			// exception is logged and swallowed.
			MyPaxes myPaxes = serializer.read(MyPaxes.class, output.toString());
			// Replaces the default empty list only after parsing succeeds, so a partial result is
			// never returned.
			paxList = myPaxes.getPaxList();

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller", "Error while hetting all Pax from DB :"
					+ e.getMessage() + "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting getAllPax method");

		return paxList;
	}

	/**
	 * Same request, parse and fallback flow as getAllPax, but filtered on the server by the given
	 * pnr.
	 */
	public static List<Pax> getPaxFromPnr(String pnr)
			throws UnknownHostException {

		Log.i("traveller", "Class:" + className
				+ " Entering getPaxFromPnr method");

		StringBuffer output = null;
		List<Pax> paxList = new ArrayList<Pax>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(REST_GETPAXFROMPNR + pnr);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller", "Error: Status code is not 200");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String currLine = null;
			output = new StringBuffer();

			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "pax found are :" + currLine);
				output.append(currLine).append("\n");
			}

			Serializer serializer = new Persister();
			MyPaxes myPaxes = serializer.read(MyPaxes.class, output.toString());
			paxList = myPaxes.getPaxList();

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller",
					"Error while getting Pax from pnr:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting getPaxFromPnr method");

		return paxList;
	}

	/**
	 * Same request, parse and fallback flow as getPaxFromPnr, aimed at the neighbour search
	 * endpoint with the given pnr.
	 */
	public static List<Pax> getNeighbours(String pnr)
			throws UnknownHostException {

		Log.i("traveller", "Class:" + className
				+ " Entering getPaxFromPnr method");

		StringBuffer output = null;
		List<Pax> paxList = new ArrayList<Pax>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(REST_GETNEIGHBOURS + pnr);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller", "Error: Status code is not 200");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String currLine = null;
			output = new StringBuffer();

			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "pax found are :" + currLine);
				output.append(currLine).append("\n");
			}

			Serializer serializer = new Persister();
			MyPaxes myPaxes = serializer.read(MyPaxes.class, output.toString());
			paxList = myPaxes.getPaxList();

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller",
					"Error while getting Pax from pnr:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting getPaxFromPnr method");

		return paxList;
	}

	/**
	 * Sends the pax as XML in a PUT request and returns the response body, with each line followed
	 * by "\n". The directory must exist and be writable, otherwise the write fails and an empty
	 * string is returned.
	 */
	public static String updatePax(Pax pax, String externalFilesDir)
			throws UnknownHostException {
		Log.i("traveller", "Class:" + className
				+ " Entering updatePax method");
		StringBuffer output = new StringBuffer();
		String currLine;
		HttpURLConnection conn = null;
		try {

			URL url = new URL(REST_UPDATEPAX);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			// setDoOutput(true) must be set before getOutputStream is called, or the connection
			// refuses to supply a request body.
			conn.setRequestProperty("Content-Type", "application/xml");
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");

			// The pax is serialized to a file whose bytes become the request body
			File xmlFile = new File(externalFilesDir+"/updatepax.xml");
			Serializer serializer = new Persister();
			serializer.write(pax, xmlFile);

			// This pass reads the file only to log its content; the bytes that are sent come from
			// the second stream opened below.
			FileInputStream fin = new FileInputStream(xmlFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fin));

			String line;
			while ((line = in.readLine()) != null) {
				Log.w("traveller", "in updatePax method,read xmlFile:" + line);
			}
			in.close();

			OutputStream os = conn.getOutputStream();
			FileInputStream input = new FileInputStream(xmlFile);

			// The whole file is gathered in memory in 4096-byte chunks and then written in one
			// call. For example, a 10,000-byte file takes reads of 4096, 4096 and 1808 bytes
			// before read returns -1.
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int bufferSize = 4096;
			byte[] buffer = new byte[bufferSize];
			int len = 0;

			while ((len = input.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			input.close();

			os.write(byteBuffer.toByteArray());

			os.flush();
			os.close();
			// Asking for the status here completes the upload and waits for the server's reply,
			// which is why the body stream was flushed and closed first.
			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller",
						"Error: Http Connection failed with response code:"
								+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			currLine = null;
			output = new StringBuffer();
			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "updatePax method output :" + currLine);
				// Any failure in serializing, uploading or reading leaves the output as the empty
				// buffer, so the caller gets "" in that case.
				output.append(currLine).append("\n");
			}

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller", "Error while updating Pax in DB :" + e.getMessage()
					+ "\n " + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className
				+ " Exiting updatePax method");
		return output.toString();
	}

	/**
	 * Fetches one passenger by numeric id. On any failure other than an unknown host, it returns
	 * the blank Pax created below, not null, so callers cannot detect a miss by a null check.
	 */
	public static Pax getPax(int paxId) throws UnknownHostException {

		Log.i("traveller", "Class:" + className
				+ " Entering getPax method");

		StringBuffer output = null;

		Pax pax = new Pax();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(REST_GETPAX + paxId);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller", "Error: Status code is not 200");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String currLine = null;
			output = new StringBuffer();

			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "pax found are :" + currLine);
				output.append(currLine).append("\n");
			}

			Serializer serializer = new Persister();
			// The body must be a single Pax XML element; a list-shaped reply makes read throw, and
			// the blank Pax is returned instead.
			pax = serializer.read(Pax.class, output.toString());

		} catch (UnknownHostException e) {
			Log.e("traveller",
					"Host not reachable:" + e.toString() + "\n"
							+ Log.getStackTraceString(e));
			throw e;
		} catch (Exception e) {
			Log.e("traveller",
					"Error while getting Pax from Pax ID " + paxId + ":"
							+ e.getMessage() + "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className + " Exiting getPax method");
		return pax;
	}

	/**
	 * Unlike the other methods, this one declares no UnknownHostException, so an unreachable host
	 * is caught by the generic handler and returns an empty string. The entry and exit log lines
	 * carry the updatePax name.
	 */
	public static String updatePaxByPnr(String pnr, Sms sms,
			String externalFilesDir) {
		Log.i("traveller", "Class:" + className + "Entering updatePax method");
		StringBuffer output = new StringBuffer();
		String currLine;
		HttpURLConnection conn = null;
		try {

			URL url = new URL(REST_UPDATEPAXBYPNR + pnr);
			Log.i("traveller", "Executing URL:" + url.toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/xml");
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");

			// The sms is serialized to a file whose bytes become the request body
			File xmlFile = new File(externalFilesDir+"/updatepaxbypnr.xml");
			Serializer serializer = new Persister();
			serializer.write(sms, xmlFile);

			FileInputStream fin = new FileInputStream(xmlFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fin));

			String line;
			while ((line = in.readLine()) != null) {
				Log.w("traveller", "in updatePaxByPnr method,read xmlFile:"
						+ line);
			}
			in.close();

			OutputStream os = conn.getOutputStream();
			FileInputStream input = new FileInputStream(xmlFile);

			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int bufferSize = 4096;
			byte[] buffer = new byte[bufferSize];
			int len = 0;

			while ((len = input.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			input.close();

			// The request body is flushed but this stream is not closed; getResponseCode below
			// still sends the request and waits for the reply.
			os.write(byteBuffer.toByteArray());

			os.flush();
			Log.i("traveller", "Response code :" + conn.getResponseCode());

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller",
						"Error: Http Connection failed with response code:"
								+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			currLine = null;
			output = new StringBuffer();
			while ((currLine = br.readLine()) != null) {
				Log.w("traveller", "updatePaxByPnr method output :" + currLine);
				// As in updatePax, each response line is kept with a trailing "\n", and the result
				// stays empty when any step fails.
				output.append(currLine).append("\n");
			}

		} catch (Exception e) {
			Log.e("traveller", "Error while updating Pax by pnr :"
					+ e.getMessage() + "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}

		Log.i("traveller", "Class:" + className + " Exiting updatePax method");
		return output.toString();
	}
}
