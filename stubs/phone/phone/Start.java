/*
 * The start: runs the app on a stand-in phone. It starts the server replacement (PaxServer) with
 * the booking records, fills the SMS inbox (SmsInbox), launches MainActivity on Robolectric as a
 * phone would, waits until loading has ended and prints what the main screen then shows.
 * Run: mvn -q test -Dtest=Start [-Dinbox=FILE] [-Drecords=FILE]
 * (defaults: stubs/phone/inbox.txt and stubs/phone/records.txt).
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmenia.traveller.MainActivity;
import com.galmenia.traveller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        PaxServer server = new PaxServer(Files.readAllLines(
                Paths.get(System.getProperty("records", "stubs/phone/records.txt"))));
        server.start();
        try {
            SmsInbox.fill(Files.readAllLines(
                    Paths.get(System.getProperty("inbox", "stubs/phone/inbox.txt"))));
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            waitUntilLoaded();
            System.out.println(screen(main));
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the loading dialog is gone, for 30 seconds at the most. */
    public static void waitUntilLoaded() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading == null || !loading.isShowing()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The main screen as text: its message, each ticket row and the passenger count. */
    public static String screen(MainActivity main) {
        StringBuilder out = new StringBuilder();
        out.append(((TextView) main.findViewById(R.id.textView2)).getText()).append("\n\n");
        ListView list = main.findViewById(R.id.listViewNew);
        ListAdapter tickets = list.getAdapter();
        for (int i = 0; tickets != null && i < tickets.getCount(); i++) {
            Button row = tickets.getView(i, null, list).findViewById(R.id.booked_tickets_button);
            out.append(row.getText()).append("\n\n");
        }
        TextView paxCount = main.findViewById(R.id.pax_count);
        return out.append("Passengers: ").append(paxCount.getText()).toString();
    }
}
