/*
 * Drives the passenger edit screen as a user reaches it. editRavi starts the server with Ravi's
 * train and bus records, fills the inbox with the matching train and bus messages, taps the pax
 * button, picks "Ravi Kumar" from the popup and opens the EditPax that this click started. The
 * tests then check the shown fields, the list with one row per reservation and the toast each row
 * shows. They also check that saving sends edited values through PaxRestUtil, and that a save the
 * server cannot serve leaves the screen open with no toast and no new activity.
 */
package com.galmenia.traveller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.util.Constants;
import com.galmenia.traveller.util.PaxRestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class EditPaxTest extends PhoneTest {

    /** Ravi Kumar travels on the train of TRAIN_A and on the bus of BUS. */
    private EditPax editRavi() throws Exception {
        // The third record is Ravi's bus booking under PNR RB81234 and ticket TM4X7Q2P at seat L1,
        // matching BUS, so Ravi has one train and one bus reservation.
        startServer(RAVI, SITA, "RB81234\tTM4X7Q2P\tRAVI KUMAR\t34\tM\t\tL1\tCNF");
        MainActivity main = startMain(TRAIN_A, BUS);
        main.findViewById(R.id.pax).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            // The popup shows names in title case, so the server's "RAVI KUMAR" is matched as
            // "Ravi Kumar".
            if (popup.getMenu().getItem(i).getTitle().toString().equals("Ravi Kumar")) {
                shadowOf(popup).getOnMenuItemClickListener()
                        .onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        // open fails the test unless the activity the click asked for is EditPax.
        return open(EditPax.class);
    }

    private static String text(EditPax edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPassengerWithPromptsCitiesAndOneDatePerReservation() throws Exception {
        EditPax edit = editRavi();
        // The name is shown in title case, while the age and sex appear exactly as the record
        // holds them.
        assertEquals("Ravi Kumar", text(edit, R.id.editName));
        assertEquals("34", text(edit, R.id.editAge));
        assertEquals("M", text(edit, R.id.editSex));
        // Neither value is stored for Ravi, so each spinner keeps position 0, where SpinnerAdapter
        // puts the prompt.
        assertEquals("Select Occupation...",
                ((Spinner) edit.findViewById(R.id.editOccupation)).getSelectedItem());
        assertEquals("Select Marital Status...",
                ((Spinner) edit.findViewById(R.id.editMaritalStatus)).getSelectedItem());
        AutoCompleteTextView city = edit.findViewById(R.id.editCity);
        // A threshold of 1 means suggestions appear after the first typed character.
        assertEquals(1, city.getThreshold());
        assertEquals(Constants.cities.length, city.getAdapter().getCount());

        ListView dates = edit.findViewById(R.id.listView);
        Set<String> toasts = new HashSet<>();
        // Collecting the toasts in a set makes the check independent of the order of the rows.
        // Both reservations fall on 05 Mar 2031, so every row shows the same date.
        for (int i = 0; i < dates.getAdapter().getCount(); i++) {
            TextView date = dates.getAdapter().getView(i, null, dates).findViewById(R.id.testbutton1);
            assertEquals("Wed 05 Mar 2031", date.getText().toString());
            date.performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        // The train row reports coach B1 and seat 23 from Ravi's train record, and the bus row
        // reports ticket TM4X7Q2P, seat L1 and boarding point Majestic.
        assertEquals(Set.of("Train No: 12951\nCoach: B1\nSeatNo: 23\nBooking Status: CNF\nMode: Train",
                "Ticket No: TM4X7Q2P\nTravels Name: VRL Travels\nSeatNo: L1\n"
                        + "Boarding Point: Majestic\nDep Time: 9:30 PM Mar 05, 2031\nMode: Bus"),
                toasts);

        // Cancel must lead back to MainActivity, which open then checks.
        edit.findViewById(R.id.editCancel).performClick();
        open(MainActivity.class);
    }

    @Test
    public void saveSendsChosenValuesAndKeepsPromptAndEmptyOnes() throws Exception {
        Intent intent = editRavi().getIntent();
        // The itemId extra identifies the passenger, and getPax fetches it from the server by that
        // id.
        int id = intent.getIntExtra("itemId", 0);
        Pax stored = PaxRestUtil.getPax(id);
        stored.setCity("Pune");
        PaxRestUtil.updatePax(stored, dir());
        EditPax edit = Robolectric.buildActivity(EditPax.class, intent).setup().get();
        assertEquals("Pune", text(edit, R.id.editCity));

        ((Spinner) edit.findViewById(R.id.editMaritalStatus)).setSelection(1);
        ((EditText) edit.findViewById(R.id.editAge)).setText("35");
        ((TextView) edit.findViewById(R.id.editCity)).setText("");
        // Before saving, marital status is set to position 1, the first option after the prompt,
        // the age is changed and the city is cleared.
        edit.findViewById(R.id.savebtn).performClick();

        assertEquals("Passenger Details updated successfully", ShadowToast.getTextOfLatestToast());
        open(MainActivity.class);
        Pax saved = PaxRestUtil.getPax(id);
        // Position 1 of the marital status spinner is "Married".
        assertEquals("Married", saved.getMaritalStatus());
        assertEquals("35", saved.getAge());
        // An empty city field does not replace the stored "Pune".
        assertEquals("Pune", saved.getCity());
        // Occupation was left at its prompt, and the saved passenger has no occupation at all.
        assertNull(saved.getOccupation());
    }

    @Test
    public void failedSaveKeepsTheScreenOpen() throws Exception {
        EditPax edit = editRavi();
        // The save goes to a new server holding no passengers, so Ravi is unknown to it.
        server.stop();
        startServer();
        edit.findViewById(R.id.savebtn).performClick();
        // A null latest toast shows that not even the success message was raised.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }
}
