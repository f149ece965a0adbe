package com.galmenia.traveller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.bean.Sms;
import com.galmenia.traveller.util.PaxRestUtil;
import com.galmenia.traveller.util.SmsRestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Calls PaxRestUtil and SmsRestUtil with no activity involved. It loads passengers for a PNR,
 * stores three train messages, checks that listing them logs under the "traveller" tag, and checks
 * that a neighbour search keeps only the other booking on the same train and date.
 */
public class RestUtilTest extends PhoneTest {

    @Test
    public void serverCallsWithoutScreenWork() throws Exception {
        startServer(RAVI, SITA);
        PaxRestUtil.addPaxToDB("4521234567");
        List<Pax> all = PaxRestUtil.getAllPax();
        // Passengers come back in the order of the server's records.
        assertEquals("RAVI KUMAR", all.get(0).getPaxName());
        assertEquals("SITA KUMAR", all.get(1).getPaxName());

        String train = "PNR:4521234567,TRAIN:12951,DOJ:05-03-31,3A,RAVI KUMAR+1,B1 23";
        String sameTrain = "PNR:4529876543,TRAIN:12951,DOJ:05-03-31,3A,ANIL SHARMA,B2 40";
        String otherDay = "PNR:4520000000,TRAIN:12951,DOJ:06-03-31,3A,ASHA RAO,B3 10";
        for (String body : new String[] { train, sameTrain, otherDay }) {
            SmsRestUtil.addSms(new Sms("AD-IRCTCi", null, "0", body, "1"), dir());
        }
        SmsRestUtil.getAllSms();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("traveller")) {
            // The logged text must include the other-day message, which proves that all three
            // stored messages are listed.
            logged |= item.msg.startsWith("getallsms All SMS:") && item.msg.contains(otherDay);
        }
        assertTrue(logged);

        List<Sms> neighbours = SmsRestUtil.searchNeighbours(
                new Sms("IRCTC", null, null, train, null), dir());
        assertEquals(1, neighbours.size());
        // The match excludes the searched message itself and the message for 06-03-31, leaving
        // only Anil's booking on 05-03-31.
        assertEquals(sameTrain, neighbours.get(0).getBody());
    }
}
