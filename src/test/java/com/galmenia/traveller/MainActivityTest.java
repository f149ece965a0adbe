package com.galmenia.traveller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tappx.TAPPXAdNativeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import phone.SmsInbox;
import phone.Start;

/**
 * Checks MainActivity from start-up to its popups and ads. Each test fills the inbox and, where
 * needed, the server, then compares the screen text, toasts, list contents, the popup and the
 * activity started next. The tests cover listing upcoming tickets and counting their passengers,
 * dropping past, cancelled and repeated tickets, looking passengers up before the screen is
 * updated, the messages for a failed load, for an empty inbox and for no network, the passenger
 * popup, the options menu, and the banner, interstitial and native ads with their removal on
 * destroy.
 */
public class MainActivityTest extends PhoneTest {

    /**
     * Shared by both failure cases in startSaysSoWhenTicketsCannotBeLoaded.
     */
    private static final String CANNOT_LOAD =
            "Booked Tickets could not be loaded. Please try again later.";

    @Test
    public void startListsUpcomingTicketsAndCountsPassengers() throws Exception {
        startServer(RAVI, SITA, MEENA);
        MainActivity main = startMain(TRAIN_A, BUS);
        // Tickets appear in inbox order. The train's journey line joins its DOJ with its Dep time,
        // while the bus keeps its departure text unchanged. The count of 3 is Ravi and Sita under
        // the train PNR plus Meena under the bus PNR.
        assertEquals("Booked Tickets\n\n"
                + "PNR:                         4521234567\n"
                + "Train No:                  12951\n"
                + "Date of Journey:      05-03-31 16:55\n"
                + "Passenger Name:    RAVI KUMAR+1\n\n"
                + "PNR:                         RB81234\n"
                + "Bus Ticket No:          TM4X7Q2P\n"
                + "Date of Journey:      9:30 PM Mar 05, 2031\n"
                + "Travels :                   VRL Travels\n"
                + "Boarding Point:      Majestic\n\n\n"
                + "Passengers: 3", Start.screen(main));
    }

    @Test
    public void startKeepsOnlyUpcomingTicketsOnceAndRegistersOnlyKnownPnrs() throws Exception {
        // DOJ 01-01-20 lies in the past, so this ticket must be dropped.
        String past = "AD-IRCTCi\tPNR:4521111111,TRAIN:12002,DOJ:01-01-20,CC,NDLS-CDG,"
                + "Dep:07:40,MOHAN DAS,C1 12";
        // The date is in the future, but the seat field reads "Cancelled".
        String cancelled = "AD-IRCTCi\tPNR:4525555555,TRAIN:12002,DOJ:10-04-31,CC,NDLS-CDG,"
                + "Dep:07:40,MOHAN DAS,Cancelled";
        // Both dropped PNRs have server records, so a count that still includes them would show up
        // in the passenger total.
        startServer(MEENA, "4521111111\t\tMOHAN DAS\t52\tM\tC1\t12\tCNF",
                "4525555555\t\tMOHAN DAS\t52\tM\tC1\t12\tCAN");
        // TRAIN_A has no booking record: it is listed, but none of its passengers is counted
        String screen = Start.screen(startMain(past, cancelled, BUS, BUS, TRAIN_A));
        assertFalse(screen.contains("4521111111"));
        assertFalse(screen.contains("4525555555"));
        // BUS appears twice in the inbox, but its PNR is listed only once.
        assertEquals(screen.indexOf("RB81234"), screen.lastIndexOf("RB81234"));
        assertTrue(screen.contains("4521234567"));
        // Only Meena is counted, because the past and cancelled tickets are dropped and TRAIN_A
        // has no record.
        assertTrue(screen.endsWith("Passengers: 1"));
    }

    @Test
    public void startLooksPassengersUpBeforeTheScreenIsUpdated() throws Exception {
        startServer(RAVI, SITA, MEENA);
        SmsInbox.fill(List.of(TRAIN_A, BUS));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // the loading has ended off the UI thread once its result waits on the main looper
        for (int i = 0; i < 600 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        server.stop();
        // Setting server to null keeps stopServer from stopping it a second time.
        server = null;
        Start.waitUntilLoaded();
        // The server is gone before the screen is updated, so the count of 3 proves that the
        // lookups finished first.
        assertTrue(Start.screen(main).endsWith("Passengers: 3"));
    }

    @Test
    public void startSaysSoWhenTicketsCannotBeLoaded() throws Exception {
        // no inbox to read, as when reading messages is not allowed
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Start.waitUntilLoaded();
        assertEquals(CANNOT_LOAD,
                ((TextView) main.findViewById(R.id.textView2)).getText().toString());

        // the server refuses every call
        startServer(RAVI, SITA);
        // Reads the proxy port that the started server set in https.proxyPort, before the server
        // is stopped.
        String port = System.getProperty("https.proxyPort");
        server.stop();
        // Sends HTTPS through a local port where nothing listens any more, so every connection is
        // refused.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        main = startMain(TRAIN_A);
        assertEquals(CANNOT_LOAD,
                ((TextView) main.findViewById(R.id.textView2)).getText().toString());
        // A load that fails leaves the ticket list empty.
        assertEquals(0, ((ListView) main.findViewById(R.id.listViewNew)).getCount());
    }

    @Test
    public void startWithNoBookingMessageSaysSo() throws Exception {
        startServer(ANIL);
        // a booking text from another sender is not read
        MainActivity main = startMain(TRAIN_B.replace("BZ-IRCTCi", "AX-HDFCBK"));
        // With no message from an IRCTC sender, this text replaces the ticket list.
        assertEquals("No Irctc Booked Tickets found in your Message Inbox",
                ((TextView) main.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void startWithoutNetworkToastsAndFinishes() throws Exception {
        // the network is up, but the server's host is not found
        MainActivity unreachable = startMain(TRAIN_A);
        // The app toasts and finishes when its server cannot be reached, even though the device
        // has a network.
        assertEquals("Traveller App need Internet Connection.\nCheck your Internet Connection.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(unreachable.isFinishing());

        // Clears the earlier toast, so the next check sees only a toast from the second activity.
        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, MainActivity must toast and finish without trying the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast()
                .startsWith("Traveller App need Internet Connection."));
        assertTrue(main.isFinishing());
    }

    @Test
    public void paxButtonListsEachPassengerOnceAndOpensEditPax() throws Exception {
        startServer(RAVI, SITA, ANIL);
        // TRAIN_A appears twice, yet each passenger must show up in the popup only once.
        MainActivity main = startMain(TRAIN_A, TRAIN_B, TRAIN_A);
        main.findViewById(R.id.pax).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            names.add(menu.getItem(i).getTitle().toString());
        }
        // Three entries, not five, confirms that the repeated ticket added no entries.
        assertEquals(3, menu.size());
        assertEquals(Set.of("Ravi Kumar", "Sita Kumar", "Anil Sharma"), names);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pax_count).getVisibility());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        EditPax edit = open(EditPax.class);
        // The menu item's id travels to EditPax as the itemId extra.
        assertEquals(menu.getItem(0).getItemId(), edit.getIntent().getIntExtra("itemId", 0));
        String pnrs = edit.getIntent().getStringExtra("pnrList");
        // pnrList carries the PNRs of both listed train tickets.
        assertTrue(pnrs.contains("4521234567") && pnrs.contains("4529876543"));
    }

    @Test
    public void optionsMenuHasSettings() throws Exception {
        // A server with no records and an empty inbox are enough to bring the activity up for the
        // menu checks.
        startServer();
        MainActivity main = startMain();
        assertTrue(main.getActionBar().isShowing());
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Returning true means the activity handled the Settings item.
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void adsShowBannerInterstitialAndNativeAd() throws Exception {
        startServer();
        SmsInbox.fill(List.of());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .setup();
        Start.waitUntilLoaded();
        MainActivity main = controller.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner is added as the second child of the content view.
        assertTrue(content.getChildAt(1) instanceof PublisherAdView);
        click(main, "Banner");
        // Tapping Banner again must not add a second banner.
        assertEquals(2, content.getChildCount());

        click(main, "Show Interstitial");
        // Showing the interstitial before loading one gives the "not Loaded" toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Interstitial not Loaded!"));
        click(main, "Load Interstitial");
        // Runs the main-looper tasks that deliver the load result and its toast.
        ShadowLooper.idleMainLooper();
        assertEquals("Interstitial Received", ShadowToast.getTextOfLatestToast());

        click(main, "Native Ad");
        ShadowLooper.idleMainLooper();
        RelativeLayout space = main.findViewById(R.id.nativeAdSpace);
        assertEquals(View.VISIBLE, space.getVisibility());
        TAPPXAdNativeView ad = (TAPPXAdNativeView) space.getChildAt(0);
        assertEquals("Ad", ((TextView) ad.findViewById(R.id.nativeadTitle)).getText().toString());
        assertEquals("Open FREE",
                ((Button) ad.findViewById(R.id.nativeadDescriptionCTA)).getText().toString());
        // Price and rating are hidden on this native ad.
        assertEquals(View.GONE, ad.findViewById(R.id.nativeadPrice).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.nativeadRateNumber).getVisibility());

        controller.pause().resume().stop().destroy();
        // Running the lifecycle through destroy removes the banner and leaves only the layout.
        assertEquals(1, content.getChildCount());
    }

    private static void click(MainActivity main, String text) {
        // get(0) throws when no view holds the text, which fails the test at this point.
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
