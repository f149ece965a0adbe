/*
 * Holds the sms elements of an smss XML document as Sms objects via Simple XML, ignoring unknown
 * elements.
 */
package com.galmenia.traveller.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "smss", strict = false)
public class MySmss {
    @ElementList(name = "sms", inline = true, required = false)
    public List<Sms> smsList;

    public List<Sms> getSmsList() {
        return smsList;
    }
}
