/*
 * Stand-in for the passenger and SMS server that PaxRestUtil and SmsRestUtil call: a small HTTPS
 * server on a loopback port, reached through the JVM's https.proxyHost and https.proxyPort
 * settings (a tunnel on a second loopback port takes the proxy's CONNECT), so that the app's URLs
 * stay as they are written. Its certificate, self-signed for the app's two hosts, is in
 * server.p12 (password "traveller"), and this phone trusts it. It keeps passengers and messages in
 * memory. The booking records that it looks a PNR up in stand for the rail and bus operators'
 * PNR enquiry, which can't be had here: one passenger a line, tab-separated: PNR, ticket no
 * (empty for a train), name, age, sex, coach, seat, booking status.
 */
package phone;

import com.galmenia.traveller.bean.Sms;
import com.galmenia.traveller.util.SmsInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PaxServer implements HttpHandler {

    private final List<String[]> records = new ArrayList<>();
    private final List<Passenger> passengers = new ArrayList<>();
    private final List<Sms> messages = new ArrayList<>();
    private final Serializer xml = new Persister();
    private HttpsServer server;
    private ServerSocket tunnel;
    private int lastPaxId = 0;

    public PaxServer(List<String> recordLines) {
        for (String line : recordLines) {
            if (!line.isEmpty()) {
                records.add(line.split("\t", -1));
            }
        }
    }

    /** Starts on free loopback ports and points the JVM's HTTPS proxy at the tunnel. */
    public void start() throws Exception {
        char[] password = "traveller".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/phone/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/rest/", this);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> join(client)).start();
                } catch (IOException e) {
                    // the tunnel is closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Answers a CONNECT and joins the client's connection to the HTTPS server's port. */
    private void join(Socket client) {
        try (Socket in = client; Socket out = new Socket(InetAddress.getLoopbackAddress(),
                server.getAddress().getPort())) {
            InputStream request = in.getInputStream();
            // the request head ends with an empty line
            for (int ended = 0; ended < 4; ) {
                int b = request.read();
                if (b < 0) {
                    return;
                }
                ended = b == "\r\n\r\n".charAt(ended) ? ended + 1 : b == '\r' ? 1 : 0;
            }
            in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> copy(out, in));
            back.start();
            copy(in, out);
            back.join();
        } catch (Exception e) {
            // the connection has ended
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the connection has ended
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
        }
        String pnr = query.get("pnr");
        int status = HttpURLConnection.HTTP_OK;
        String answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/rest/paxapp/addPax":
                case "/rest/paxapp/addBusPax":
                    answer = addPax(pnr, query.get("tin"));
                    break;
                case "/rest/paxapp/updatePaxByPnr":
                    answer = updatePaxByPnr(pnr, xml.read(Sms.class, exchange.getRequestBody()));
                    break;
                case "/rest/paxapp/getPaxFromPnr":
                    answer = list("paxes", ofPnr(pnr));
                    break;
                case "/rest/paxapp/searchNeighbours":
                    answer = list("paxes", neighbours(pnr));
                    break;
                case "/rest/paxapp/getAllPax":
                    answer = list("paxes", passengers);
                    break;
                case "/rest/paxapp/getPax":
                    Passenger pax = find(Integer.parseInt(query.get("paxId")));
                    if (pax == null) {
                        status = HttpURLConnection.HTTP_NOT_FOUND;
                        answer = "No passenger with id " + query.get("paxId");
                    } else {
                        answer = write(pax);
                    }
                    break;
                case "/rest/paxapp/updatePax":
                    answer = updatePax(xml.read(Passenger.class, exchange.getRequestBody()));
                    break;
                case "/rest/smsapp/addSms":
                    messages.add(xml.read(Sms.class, exchange.getRequestBody()));
                    answer = "Sms added";
                    break;
                case "/rest/smsapp/getAllSms":
                    answer = list("smss", messages);
                    break;
                case "/rest/smsapp/searchNeighbours":
                    answer = list("smss", neighbours(xml.read(Sms.class, exchange.getRequestBody())));
                    break;
                default:
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = "Not found";
            }
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Takes the PNR's passengers from the booking records into the store, each once. */
    private String addPax(String pnr, String tin) {
        boolean found = false;
        for (String[] record : records) {
            if (!record[0].equals(pnr) || (tin != null && !record[1].equals(tin))) {
                continue;
            }
            found = true;
            boolean known = false;
            for (Passenger pax : ofPnr(pnr)) {
                known |= pax.paxName.equals(record[2]);
            }
            if (!known) {
                Passenger pax = new Passenger();
                pax.pnr = pnr;
                pax.paxId = ++lastPaxId;
                pax.tin = record[1];
                pax.paxName = record[2];
                pax.age = record[3];
                pax.sex = record[4];
                pax.coach = record[5];
                pax.seatNo = record[6];
                pax.bookingStatus = record[7];
                passengers.add(pax);
            }
        }
        return found ? ofPnr(pnr).size() + " passengers held for PNR " + pnr : "No data found";
    }

    /** Sets the journey that the booking message tells on the PNR's passengers. */
    private String updatePaxByPnr(String pnr, Sms sms) throws Exception {
        SmsInfo info = new SmsInfo();
        info.parseSms(sms.getBody());
        List<Passenger> paxes = ofPnr(pnr);
        for (Passenger pax : paxes) {
            pax.mode = info.getMode();
            pax.trainNo = info.getTrainNo();
            pax.doj = info.getDoj();
            pax.depTime = info.getDepTime();
            if ("Bus".equals(info.getMode())) {
                pax.tin = info.getTin();
                pax.travelsName = info.getTravelsName();
                pax.boardingPoint = info.getBoardingPoint();
            }
        }
        return paxes.size() + " passengers updated for PNR " + pnr;
    }

    private String updatePax(Passenger pax) {
        Passenger old = find(pax.paxId);
        if (old == null) {
            return "No passenger with id " + pax.paxId;
        }
        pax.pnr = old.pnr;
        passengers.set(passengers.indexOf(old), pax);
        return "Passenger " + pax.paxId + " updated: success";
    }

    /** The passengers of other PNRs on the same journey as the given PNR's. */
    private List<Passenger> neighbours(String pnr) {
        List<Passenger> found = new ArrayList<>();
        List<Passenger> mine = ofPnr(pnr);
        if (mine.isEmpty()) {
            return found;
        }
        Passenger me = mine.get(0);
        String journey = journey(me.mode, me.trainNo, me.travelsName, me.doj);
        for (Passenger pax : passengers) {
            if (!pax.pnr.equals(pnr)
                    && journey.equals(journey(pax.mode, pax.trainNo, pax.travelsName, pax.doj))) {
                found.add(pax);
            }
        }
        return found;
    }

    /** The kept messages of other PNRs on the same journey as the given message's. */
    private List<Sms> neighbours(Sms sms) throws Exception {
        SmsInfo me = new SmsInfo();
        me.parseSms(sms.getBody());
        String journey = journey(me.getMode(), me.getTrainNo(), me.getTravelsName(), me.getDoj());
        List<Sms> found = new ArrayList<>();
        for (Sms kept : messages) {
            SmsInfo info = new SmsInfo();
            info.parseSms(kept.getBody());
            if (!info.getPnr().equals(me.getPnr()) && journey.equals(journey(info.getMode(),
                    info.getTrainNo(), info.getTravelsName(), info.getDoj()))) {
                found.add(kept);
            }
        }
        return found;
    }

    /** Same mode, same train or travels, same date of journey. */
    private static String journey(String mode, String trainNo, String travelsName, Date doj) {
        String day = doj == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(doj);
        return mode + "/" + trainNo + "/" + travelsName + "/" + day;
    }

    private List<Passenger> ofPnr(String pnr) {
        List<Passenger> found = new ArrayList<>();
        for (Passenger pax : passengers) {
            if (pax.pnr.equals(pnr)) {
                found.add(pax);
            }
        }
        return found;
    }

    private Passenger find(int paxId) {
        for (Passenger pax : passengers) {
            if (pax.paxId == paxId) {
                return pax;
            }
        }
        return null;
    }

    private String list(String root, List<?> items) throws Exception {
        StringBuilder out = new StringBuilder("<" + root + ">");
        for (Object item : items) {
            out.append(write(item));
        }
        return out.append("</").append(root).append(">").toString();
    }

    private String write(Object item) throws Exception {
        StringWriter out = new StringWriter();
        xml.write(item, out);
        return out.toString();
    }
}
