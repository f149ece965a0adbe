/*
 * Part of the passenger server's stand-in (see PaxServer): a passenger as the server keeps it,
 * written and read as the XML element "pax" that the app's Pax reads and writes.
 */
package phone;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.Date;

@Root(name = "pax", strict = false)
public class Passenger {
    /** The booking the passenger belongs to; kept by the server, not sent. */
    String pnr;
    @Element(required = false)
    int paxId;
    @Element(required = false)
    String paxName, age, sex, occupation, maritalStatus, city, seatNo, coach, trainNo, depTime,
            bookingStatus, mode, tin, travelsName, boardingPoint;
    @Element(required = false)
    Date doj;
}
