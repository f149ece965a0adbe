/*
 * Sends SMS records to a remote REST service over HttpURLConnection and reads back the replies.
 * addSms and searchNeighbours share one flow: serialize the Sms to an XML file under the given
 * directory with the Simple XML Persister, log the file line by line, then copy its bytes into the
 * POST body. The response code is only logged, and reading the body of a non-OK response throws,
 * which each method then rethrows or logs. All three methods do blocking network I/O, which
 * Android rejects on the main thread.
 */
package com.galmenia.traveller.util;

import android.util.Log;

import com.galmenia.traveller.bean.MySmss;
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

public class SmsRestUtil {

	private static final String REST_ADDSMS = "https://api.smsbackend.example/rest/smsapp/addSms";
	private static final String REST_SEARCHNEIGHBOURS = "https://api.smsbackend.example/rest/smsapp/searchNeighbours";
	private static final String REST_GETALLSMS = "https://api.smsbackend.example/rest/smsapp/getAllSms";
	/**
	 * Prefix for the entry and exit log lines.
	 */
	private static final String className=SmsRestUtil.class.getSimpleName();

	/* 
	 * Fetches all Sms from the server and logs them.
	 */
	public static void getAllSms() {
		HttpURLConnection conn = null;
		try {
			Log.i("traveller", "Class: " + className + " Entering getallsms method");
			URL url = new URL(REST_GETALLSMS);

			Log.i("traveller", "Executing URL:" + url.toString());
			// Opening does not connect; the getResponseCode call below sends the request.
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			Log.i("traveller", "getallsms response code 6:" + conn.getResponseCode());
			// A non-OK code is only logged. getInputStream then throws for error statuses and the
			// catch block logs it, so the method returns without output either way.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("traveller", "Http URL Connection is Failed with response code: " + conn.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String output;
			while ((output = reader.readLine()) != null) {
				Log.w("traveller", "getallsms All SMS:" + output);

			}

		} catch (Exception e) {
			Log.e("traveller", "Error while getting All Sms :" + e.getMessage() + "\n" + Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}
		Log.i("traveller", "Class:"+className+ " Exiting getallsms method");
	}

	/* 
	 * Writes the sms as XML to a file under path and posts it to the server.
	 */
	public static void addSms(Sms sms, String path)  throws Exception {
		HttpURLConnection conn = null;
		try {
			Log.i("traveller", "Class:"+className+" Entering addsms method");
			URL url = new URL(REST_ADDSMS);
			Log.i("traveller", "Executing URL:" + url.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/xml");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			// The same file name is reused, so each call overwrites the previous XML. path must
			// name an existing, writable directory.
			File xmlFile = new File(path + "/Sms.xml");
			Serializer serializer = new Persister();
			serializer.write(sms, xmlFile);
			
			// This first read only logs the XML. The file is opened again below for the bytes
			// actually sent.
			FileInputStream fin = new FileInputStream(xmlFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fin));
			String line;
			while ((line = in.readLine()) != null) {
				Log.w("traveller", "Class:"+className+ "in addSms method,read xmlFile:"+line);

			}
			in.close();

			// Getting the output stream commits the request, so the method and headers must be set
			// before this call.
			OutputStream os = conn.getOutputStream();

			FileInputStream fileStream = new FileInputStream(xmlFile);
			// The whole file is gathered in memory, 4096 bytes per read, and sent with a single
			// write.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[4096];
			while ((nRead = fileStream.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}
			fileStream.close();

			os.write(buffer.toByteArray());
			os.flush();

			// getResponseCode completes the request and waits for the reply; the repeated calls
			// below return the same code.
			Log.i("traveller", "response code: " + conn.getResponseCode());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("traveller", "Http URL Connection is Failed with response code: " + conn.getResponseCode());
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String output;
			while ((output = reader.readLine()) != null) {
				Log.w("traveller", "addSms SMS added is:" + output);

			}
		} catch (UnknownHostException e){
			Log.e("traveller", "Host not reachable:" + e.toString()+"\n"+Log.getStackTraceString(e));
			throw e;
		}catch (Exception e) {
			Log.e("traveller", "Error while adding sms using sms object:" + e.getMessage()+ "\n" + Log.getStackTraceString(e));
			throw e;
		} finally {
			conn.disconnect();
		}
		Log.i("traveller", "Class:"+className+" Exiting addsms method");
	}

	/* 
	 * Returns all Neighbour sms object 
	 */
	public static List<Sms> searchNeighbours(Sms sms, String path)  throws UnknownHostException {
		
		Log.i("traveller", "Class:"+className+" Entering searchNeighbours method");
		
		// Starts empty and is returned unchanged when any error other than an unknown host is
		// caught and logged.
		List<Sms> neighboursList = new ArrayList<Sms>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(REST_SEARCHNEIGHBOURS);
			Log.i("traveller", "Executing URL:" + url.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/xml");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			
			// Uses a different file name from addSms, so the two calls do not overwrite each
			// other's XML.
			File xmlFile = new File(path + "/SelectedSms.xml");
			Serializer serializer = new Persister();
			serializer.write(sms, xmlFile);
			
			
			FileInputStream fin = new FileInputStream(xmlFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fin));
			String line;
			while ((line = in.readLine()) != null) {
				Log.w("traveller", "in searchneigbours method,read xmlFile:"+line);

			}
			in.close();
			OutputStream os = conn.getOutputStream();
			
			Log.i("traveller", "inside searchneighbours1");

			FileInputStream fileStream = new FileInputStream(xmlFile);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			Log.i("traveller", "inside searchneighbours");
			int nRead;
			byte[] data = new byte[4096];
			while ((nRead = fileStream.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}
			fileStream.close();

			os.write(buffer.toByteArray());
			os.flush();

			Log.i("traveller", "Response code :" + conn.getResponseCode());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("traveller", "Error: Status code is not 200");

			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			// Lines are joined back with newlines so the Persister reads one XML document.
			StringBuffer output = new StringBuffer();
			String currLine;
			while ((currLine = reader.readLine()) != null) {
				Log.w("traveller", "Neighbours  found are :" + currLine);
				output.append(currLine).append("\n");
			}
			// The reply is read as a MySmss wrapper and its list is returned. A reply that does
			// not fit that mapping throws, and the empty list is returned instead.
			neighboursList = serializer.read(MySmss.class, output.toString()).getSmsList();
		} catch (UnknownHostException e){
			Log.e("traveller", "Host not reachable:" + e.toString()+"\n"+Log.getStackTraceString(e));
			throw e;
		}catch (Exception e) {
			Log.e("traveller", "Error while searching neigbhour :" + e.getMessage()+"\n"+Log.getStackTraceString(e));
		} finally {
			conn.disconnect();
		}
		Log.i("traveller", "Class:"+className+" Exiting searchNeighbours method");
		return neighboursList;
	}
}
