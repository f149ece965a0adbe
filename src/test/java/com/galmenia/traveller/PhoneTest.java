/*
 * Base class for the Robolectric tests. It holds the sample inbox messages, each a sender, a tab
 * and a body, and the passenger records the server starts with. Each record is tab-separated into
 * PNR, ticket number (empty for trains), name, age, sex, coach, seat and status. A test calls
 * startServer, then startMain, which fills the inbox before MainActivity is created and waits for
 * its loading to finish. open and openTicket then follow the activities the app starts, and
 * stopServer ends the server after each test.
 */
package com.galmenia.traveller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import phone.PaxServer;
import phone.SmsInbox;
import phone.Start;

/** Runs the app on the stand-in phone: the server replacement and the SMS inbox of each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    /**
     * Two passengers, "+1", on seats B1 23 and B1 24. TRAIN_B has the same train and date, which
     * makes Anil a neighbour.
     */
    static final String TRAIN_A = "AD-IRCTCi\tPNR:4521234567,TRAIN:12951,DOJ:05-03-31,3A,"
            + "NDLS-BCT,Dep:16:55,RAVI KUMAR+1,B1 23,B1 24,Fare:4680";
    static final String TRAIN_B = "BZ-IRCTCi\tPNR:4529876543,TRAIN:12951,DOJ:05-03-31,3A,"
            + "NDLS-BCT,Dep:16:55,ANIL SHARMA,B2 40,Fare:2340";
    static final String BUS = "VM-REDBUS\tredBus mTicket <TIN>TM4X7Q2P <PNR>RB81234 "
            + "<Travels>VRL Travels <Dep time>9:30 PM Mar 05, 2031 <Seats>L1 <Boarding pt>Majestic";
    /**
     * RAVI and SITA share TRAIN_A's PNR, ANIL has TRAIN_B's, and MEENA has the PNR and ticket
     * number from BUS.
     */
    static final String RAVI = "4521234567\t\tRAVI KUMAR\t34\tM\tB1\t23\tCNF";
    static final String SITA = "4521234567\t\tSITA KUMAR\t31\tF\tB1\t24\tCNF";
    static final String ANIL = "4529876543\t\tANIL SHARMA\t45\tM\tB2\t40\tCNF";
    static final String MEENA = "RB81234\tTM4X7Q2P\tMEENA IYER\t28\tF\t\tL1\tCNF";

    /**
     * Null until startServer runs. Each call replaces it without stopping the previous server, so
     * a test that starts a second server stops the first one itself.
     */
    PaxServer server;

    void startServer(String... records) throws Exception {
        server = new PaxServer(Arrays.asList(records));
        server.start();
    }

    @After
    public void stopServer() {
        // Tests that never start a server, or set the field back to null, skip the stop.
        if (server != null) {
            server.stop();
        }
    }

    MainActivity startMain(String... inbox) throws Exception {
        // The inbox must be filled before setupActivity, because the activity reads it while it
        // starts.
        SmsInbox.fill(Arrays.asList(inbox));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Start.waitUntilLoaded();
        return main;
    }

    /** Taps the button of the given ticket row and opens the screen it asks for. */
    SearchNeighbours openTicket(MainActivity main, int row) {
        ListView tickets = main.findViewById(R.id.listViewNew);
        // The row view is built straight from the adapter, so the button can be tapped without the
        // list laying out.
        Button button = tickets.getAdapter().getView(row, null, tickets)
                .findViewById(R.id.booked_tickets_button);
        button.performClick();
        return open(SearchNeighbours.class);
    }

    /** Opens the activity that the app last asked for, checking that it is of the given class. */
    static <T extends Activity> T open(Class<T> type) {
        // The intent is taken from the start queue, so each started activity can be opened only
        // once, and a null intent here fails the test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on, so the opened activity receives the extras the app
        // set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String dir() {
        // The app's files directory, which the tests pass to PaxRestUtil.updatePax and
        // SmsRestUtil.addSms.
        return RuntimeEnvironment.getApplication().getFilesDir().getPath();
    }
}
