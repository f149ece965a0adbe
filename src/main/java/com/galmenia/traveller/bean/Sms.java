/*
 * Holds one inbox message as five strings. Simple XML reads and writes them as an "sms" element,
 * and the Parcelable side lets screens pass the same message between them. writeToParcel writes
 * address, name, date, body and type in that order, and CREATOR reads them back in the same order
 * through the five-argument constructor, so all three must change together. Date and type can be
 * set but have no getters.
 */
package com.galmenia.traveller.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A message from the SMS inbox, as the SMS server takes it and as screens pass it on.
 */
@Root(name = "sms", strict = false)
public class Sms implements Parcelable {
    @Element(required = false)
    private String address;
    @Element(required = false)
    private String name;
    @Element(required = false)
    private String date;
    @Element(required = false)
    private String body;
    @Element(required = false)
    private String type;

    /**
     * Without this no-argument constructor, Simple XML could not create the object while it reads
     * an element, because the other constructor's parameters carry no annotations.
     */
    public Sms() {
    }

    public Sms(String address, String name, String date, String body, String type) {
        this.address = address;
        this.name = name;
        this.date = date;
        this.body = body;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(body);
        dest.writeString(type);
    }

    public static final Creator<Sms> CREATOR = new Creator<Sms>() {
        @Override
        public Sms createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the five reads fill address, name,
            // date, body and type in the order writeToParcel wrote them.
            return new Sms(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public Sms[] newArray(int size) {
            // The array starts with every slot null, which the Parcelable contract allows.
            return new Sms[size];
        }
    };
}
