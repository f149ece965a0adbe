/*
 * Holds the pax elements of a paxes XML document as Pax objects via Simple XML, ignoring unknown
 * elements.
 */
package com.galmenia.traveller.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "paxes", strict = false)
public class MyPaxes {
    @ElementList(name = "pax", inline = true, required = false)
    public List<Pax> paxList;

    public List<Pax> getPaxList() {
        return paxList;
    }
}
