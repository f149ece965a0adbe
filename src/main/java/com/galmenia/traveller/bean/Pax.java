/*
 * Maps one passenger element named "pax" with Simple XML, ignoring elements it does not know, and
 * every field may be absent. Most fields have only getters. Age, occupation, marital status and
 * city also have setters, which the tests use to change a passenger before sending it back through
 * PaxRestUtil.updatePax. Instances sort by paxId through compareTo.
 */
package com.galmenia.traveller.bean;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A passenger as the passenger server sends and takes it; ordered by paxId.
 */
@Root(name = "pax", strict = false)
public class Pax implements Comparable<Pax> {
    /**
     * An int, so a record without this element reads as id 0.
     */
    @Element(required = false)
    private int paxId;
    @Element(required = false)
    private String paxName;
    @Element(required = false)
    private String age;
    @Element(required = false)
    private String sex;
    @Element(required = false)
    private String occupation;
    @Element(required = false)
    private String maritalStatus;
    @Element(required = false)
    private String city;
    @Element(required = false)
    private String seatNo;
    @Element(required = false)
    private String coach;
    @Element(required = false)
    private String trainNo;
    @Element(required = false)
    private String depTime;
    /**
     * The only non-string field, so Simple XML must convert the element's text into a Date when it
     * reads it.
     */
    @Element(required = false)
    private Date doj;
    @Element(required = false)
    private String bookingStatus;
    @Element(required = false)
    private String mode;
    @Element(required = false)
    private String tin;
    @Element(required = false)
    private String travelsName;
    @Element(required = false)
    private String boardingPoint;

    public int getPaxId() {
        return paxId;
    }

    public String getPaxName() {
        return paxName;
    }

    public String getAge() {
        return age;
    }

    /**
     * Age stays a string here, so "35" round-trips unchanged and no numeric check is made.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getCoach() {
        return coach;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getDepTime() {
        return depTime;
    }

    public Date getDoj() {
        return doj;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getMode() {
        return mode;
    }

    public String getTin() {
        return tin;
    }

    public String getTravelsName() {
        return travelsName;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    @Override
    public int compareTo(Pax other) {
        // Integer.compare gives the sign without subtracting, so ids far apart, such as
        // Integer.MIN_VALUE and 1, cannot overflow into the wrong order.
        return Integer.compare(paxId, other.paxId);
    }
}
