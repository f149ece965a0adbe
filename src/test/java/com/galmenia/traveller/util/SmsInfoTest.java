/*
 * Checks how SmsInfo parses message bodies into a mode and ticket fields. Train bodies are
 * comma-separated after "PNR:", bus bodies use tags such as "<TIN>", and anything else counts as
 * "Others". Two tests also send the parsed result through a Parcel and read it back, to show the
 * fields survive that trip.
 */
package com.galmenia.traveller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmsInfoTest {

    private static SmsInfo parse(String body) throws Exception {
        SmsInfo info = new SmsInfo();
        info.parseSms(body);
        return info;
    }

    /**
     * Resetting the position to 0 is needed because writing leaves the position at the end, where
     * reading would find nothing.
     */
    private static SmsInfo parcelled(SmsInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return SmsInfo.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parsesTrainTicket() throws Exception {
        SmsInfo info = parse("PNR:4521234567,TRAIN:12951,DOJ:05-03-31,3A,NDLS-BCT,Dep:16:55,"
                + "RAVI KUMAR+1,B1 23,B1 24,Fare:4680");
        assertEquals("Train", info.getMode());
        assertEquals("4521234567", info.getPnr());
        assertEquals("12951", info.getTrainNo());
        // The two-digit year "31" is read as 2031.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").parse("05-03-2031"), info.getDoj());
        assertEquals("3A", info.getCoachType());
        assertEquals("16:55", info.getDepTime());
        assertEquals("RAVI KUMAR+1", info.getPassengerName());
        // Each comma-separated field after the passenger name, up to the fare, becomes one seat.
        assertEquals(List.of("B1 23", "B1 24"), info.getSeats());
        assertFalse(info.isCancelled());
    }

    @Test
    public void parsesBusTicket() throws Exception {
        String body = "redBus mTicket <TIN>TM4X7Q2P <PNR>RB81234 <Travels>VRL Travels "
                + "<Dep time>9:30 PM Mar 05, 2031 <Seats>L1,L2 <Boarding pt>Majestic";
        // The bus ticket is checked after the Parcel round trip.
        SmsInfo info = parcelled(parse(body));
        assertEquals("Bus", info.getMode());
        assertEquals("TM4X7Q2P", info.getTin());
        assertEquals("RB81234", info.getPnr());
        assertEquals("VRL Travels", info.getTravelsName());
        assertEquals("Majestic", info.getBoardingPoint());
        assertEquals("9:30 PM Mar 05, 2031", info.getDepTime());
        // The journey date and time come from the departure text, so 9:30 PM becomes 21:30.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("05-03-2031 21:30"),
                info.getDoj());
        assertEquals(List.of("L1", "L2"), info.getSeats());

        // the message is in English whatever the phone's language
        Locale.setDefault(Locale.GERMANY);
        // Parsing again under the German default locale must give the same date.
        assertEquals(info.getDoj(), parse(body).getDoj());
    }

    @Test
    public void marksCancelledTicketsAndLeavesOtherMessages() throws Exception {
        // The status field "Cancelled" marks the ticket as cancelled, and the flag survives the
        // Parcel round trip.
        assertTrue(parcelled(parse(
                "PNR:4525555555,TRAIN:12002,DOJ:10-04-31,CC,MOHAN DAS,Cancelled")).isCancelled());
        SmsInfo other = parse("Rs 4680 debited from a/c XX1234 on 05-03-26");
        // A body without a ticket pattern is classed as "Others" and has no PNR.
        assertEquals("Others", other.getMode());
        assertNull(other.getPnr());
    }
}
