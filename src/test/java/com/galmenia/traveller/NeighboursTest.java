/*
 * Checks the neighbour search reached from a ticket row. rows returns the layout whose child 0 is
 * the header and whose child i + 1 is a row holding the i-th neighbour's button. One test finds a
 * co-passenger on another bus booking, the other train ticket's passenger on the same train and
 * date, and the ShowPax screen behind a neighbour. The other test checks the header text when no
 * neighbours are found.
 */
package com.galmenia.traveller;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.util.PaxRestUtil;

import org.junit.Test;

public class NeighboursTest extends PhoneTest {

    /** The header and the neighbour buttons, as SearchNeighbours lays them out. */
    private static ViewGroup rows(SearchNeighbours search) {
        return (ViewGroup) ((ViewGroup) search.findViewById(R.id.neighbours)).getChildAt(0);
    }

    private static Button neighbour(SearchNeighbours search, int i) {
        return (Button) ((ViewGroup) rows(search).getChildAt(i + 1)).getChildAt(0);
    }

    @Test
    public void ticketListsNeighboursAndNeighbourOpensShowPax() throws Exception {
        // Kiran's record sits under a second bus booking, RB85555 at seat L2, which the fourth
        // inbox message announces.
        startServer(RAVI, SITA, ANIL, MEENA, "RB85555\tTM9K3L1Z\tKIRAN RAO\t40\tM\t\tL2\tCNF");
        MainActivity main = startMain(TRAIN_A, TRAIN_B, BUS, "VM-REDBUS\tredBus mTicket "
                + "<TIN>TM9K3L1Z <PNR>RB85555 <Travels>VRL Travels "
                + "<Dep time>9:30 PM Mar 05, 2031 <Seats>L2 <Boarding pt>Hebbal");
        // Anil's occupation, city and marital status are stored on the server before the search,
        // so ShowPax later displays them.
        Pax anil = PaxRestUtil.getPaxFromPnr("4529876543").get(0);
        anil.setOccupation("Service");
        anil.setCity("Pune");
        anil.setMaritalStatus("Married");
        PaxRestUtil.updatePax(anil, dir());

        // Row 2 is BUS, after the two train tickets, and the search finds Kiran at L2 on the same
        // travels and departure.
        SearchNeighbours bus = openTicket(main, 2);
        assertEquals("Passengers Found in Bus of 'VRL Travels' scheduled on Wed 05 Mar 2031 are :\n",
                ((TextView) rows(bus).getChildAt(0)).getText().toString());
        // A neighbour button reads the title-case name, two spaces, a dash, two spaces, the seat
        // and two trailing spaces.
        assertEquals("Kiran Rao  -  L2  ", neighbour(bus, 0).getText().toString());

        SearchNeighbours train = openTicket(main, 0);
        // A header plus exactly one neighbour row, so Ravi's own co-passenger Sita is not listed.
        assertEquals(2, rows(train).getChildCount());
        assertEquals("Anil Sharma  -  B2 40  ", neighbour(train, 0).getText().toString());
        neighbour(train, 0).performClick();
        ShowPax show = open(ShowPax.class);
        String shown = "";
        for (int id : new int[] { R.id.showName, R.id.showAge, R.id.showSex, R.id.showOcc,
                R.id.showCity, R.id.showMS }) {
            shown += ((TextView) show.findViewById(id)).getText() + ";";
        }
        assertEquals("Anil Sharma;45;M;Service;Pune;Married;", shown);
    }

    @Test
    public void ticketWithoutNeighboursSaysSo() throws Exception {
        startServer(RAVI, SITA, MEENA);
        MainActivity main = startMain(TRAIN_A, BUS);
        // With no neighbours, the header names the user's seats, the train and the date instead.
        assertEquals("No Neighbours Found near your Seat No. [B1 23, B1 24] in Train No. 12951 "
                + "on Wed 05 Mar 2031",
                ((TextView) rows(openTicket(main, 0)).getChildAt(0)).getText().toString());
        assertEquals("No Neighbours Found in Bus of 'VRL Travels' scheduled on Wed 05 Mar 2031",
                ((TextView) rows(openTicket(main, 1)).getChildAt(0)).getText().toString());
    }
}
