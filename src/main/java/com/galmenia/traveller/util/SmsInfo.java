/*
 * Holds the travel details pulled out of one SMS body and lets them cross Android component
 * boundaries as a Parcelable. parseSms picks one or more parsers by literal markers in the text,
 * and each parser writes straight into the shared fields. Parsing needs an instance from the
 * no-argument constructor so that the seat list exists. writeToParcel and the Parcel constructor
 * must keep the same field order, because the Parcel carries no field names.
 */
package com.galmenia.traveller.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsInfo implements Parcelable {
  private String pnr;
  private String trainNo;
  private Date doj;
  private String coachType;
  private String tranName;
  private String depTime;
  private String passengerName;
  private List<String> seats;
  private String tin;
  /**
   * parseSms replaces this when a marker is found, and the Parcel constructor replaces it with
   * whatever string was written.
   */
  private String mode="Others"; // mode can be Train, Bus, Flight, Others
  private String travelsName;
  private String boardingPoint;
  
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getTin() {
    return tin;
  }

  public void setTin(String tin) {
    this.tin = tin;
  }
  
  public String getTravelsName() {
    return travelsName;
  }

  public void setTravelsName(String travelsName) {
    this.travelsName = travelsName;
  }
  
  public String getBoardingPoint() {
    return boardingPoint;
  }

  public void setBoardingPoint(String boardingPoint) {
    this.boardingPoint = boardingPoint;
  }

  private boolean isCancelled = false;
  
  /**
   * Only parseIrctcSms uses this. It has no explicit locale, so it follows the device default,
   * which does not matter for this all-numeric layout.
   */
  DateFormat df = new SimpleDateFormat("dd-MM-yy");
  /**
   * Reads the bus departure text (hour, minutes and AM/PM, then month abbreviation, day and year).
   * Locale.US keeps the English month and AM/PM names matching on devices set to other languages.
   */
  private DateFormat dfBus = new SimpleDateFormat("h:mm a MMM dd, yyyy", Locale.US);
  
  // This is the constructor which creates objects out of the received parcel
  protected SmsInfo(Parcel in) {
    pnr = in.readString();
    trainNo = in.readString();
    coachType = in.readString();
    tranName = in.readString();
    depTime = in.readString();
    passengerName = in.readString();
    seats = in.createStringArrayList();
    // doj travels as its toString text or null. If parsing fails, doj stays null and reading goes
    // on, so the remaining fields still line up. Date.toString drops milliseconds, so the rebuilt
    // date can differ from the original by under a second.
    String s=in.readString();
    Log.w("traveller","in smsinfo date:"+s);
    // The date was written with Date.toString(), which always uses English names
    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    if(s!=null){
      try {
      	doj=sdf.parse(s);
      }catch(ParseException e){
      	e.printStackTrace();
      }
    }
    tin = in.readString();
    mode = in.readString();
    travelsName = in.readString();
    boardingPoint = in.readString();
    isCancelled = in.readInt() == 1;
  }

  /**
   * The list must exist before parsing, because both parsers append seats rather than replace the
   * list.
   */
  public SmsInfo() {
    seats = new ArrayList<String>();
    
  }
  // Object is converted to Parcel
  @Override
  public void writeToParcel(Parcel dest, int parcelableFlag) {
    dest.writeString(pnr);
    dest.writeString(trainNo);
    dest.writeString(coachType);
    dest.writeString(tranName);
    dest.writeString(depTime);
    dest.writeString(passengerName);
    dest.writeStringList(seats);
    // Written after the seat list to match the read order. Null is written as a null string so the
    // reader skips parsing.
    dest.writeString(doj == null ? null : doj.toString());
    dest.writeString(tin);
    dest.writeString(mode);
    dest.writeString(travelsName);
    dest.writeString(boardingPoint);
    dest.writeInt(isCancelled ? 1 : 0);
  }
  
  
  /*
   *  Method Parses the sms body into components.
   *  If the body is not of either Train, Bus or Flight booked through IRCTC, RedBus or MakeMyTrip respectively,
   *  the mode stays Others.
   */
  public void parseSms(String body) throws ParseException{
    Pattern p1 = Pattern.compile("PNR:");
    Matcher m1 = p1.matcher(body); 
    if(m1.find()){
      this.mode="Train";
      parseIrctcSms(body);
    }
    Pattern p2 = Pattern.compile("redBus mTicket");
    Matcher m2 = p2.matcher(body); 
    if(m2.find()){
    	Log.i("traveller", "Smsinfo Bus matched body:"+body);
      this.mode="Bus";
      parseRedBusSms(body);
    }
    Pattern p3 = Pattern.compile("MakeMyTrip");
    Matcher m3 = p3.matcher(body); 
    if(m3.find()){
      this.mode="Flight";
      parseMMTSms(body);
    }
  }
  
  /*
   *  Parses a body of the form <key>value<key>value... into a map and reads the known keys from it
   */
  private void parseRedBusSms(String body) throws ParseException{
    
    // Text before the first '<' is dropped because neither flag is set yet. Trace
    // "<TIN>AB12<Seats>1, 2": the second '<' stores TIN→AB12 and resets both builders, and the put
    // after the loop stores Seats→"1, 2". A repeated key keeps its last value.
    try{
      Map<String, String> info=new HashMap<String, String>();
      char[] ch = body.toCharArray();
      StringBuilder key=new StringBuilder();
      StringBuilder value=new StringBuilder();
      boolean valueStart=false;
      boolean keyStart=false;
      Log.i("traveller", "In parseRedBusSms");
      for(int i=0;i<ch.length;i++){
        if(ch[i]=='<'){
          if(key.length()==0){
            keyStart=true;
            continue;
          }
          else{
            info.put(key.toString().trim(), value.toString().trim());
            key.setLength(0);
            value.setLength(0);
            keyStart=true;
            valueStart=false;
          }
        }
        else if(ch[i]=='>'){
          valueStart=true;
          keyStart=false;
        }
        else if(ch[i]!='<'&&!valueStart&&keyStart){
         key.append(ch[i]);
      }
        else if(valueStart){
          value.append(ch[i]);
        }
        }
      // Stores the final pair, which no following '<' triggers.
      info.put(key.toString().trim(), value.toString().trim());
      for (Map.Entry<String, String> entry : info.entrySet()) {
        System.out.println("key: " + entry.getKey() + "  value: " + entry.getValue());
      }
      if(info.get("TIN")!=null&&!info.get("TIN").isEmpty())this.tin=info.get("TIN").trim();
      if(info.get("Travels")!=null&&!info.get("Travels").isEmpty())this.travelsName=info.get("Travels").trim();
      if(info.get("Boarding pt")!=null&&!info.get("Boarding pt").isEmpty())this.boardingPoint=info.get("Boarding pt").trim();
      if(info.get("PNR")!=null&&!info.get("PNR").isEmpty())this.pnr=info.get("PNR").trim();
      // If the departure text does not fit dfBus, the ParseException is logged and rethrown.
      // Fields set above are kept, but the seats below are not added.
      if(info.get("Dep time")!=null&&!info.get("Dep time").isEmpty()){
        this.depTime=info.get("Dep time").trim();
        this.doj=dfBus.parse(depTime);
        }
      if(info.get("Seats")!=null&&!info.get("Seats").isEmpty()){
        // "1, 2" gives seats "1" and "2", appended to any seats already in the list.
        for(String seat:info.get("Seats").split(",")) 
        this.seats.add(seat.trim());
        }
      if(info.get("Dep time")!=null&&!info.get("Dep time").isEmpty()){
        this.depTime=info.get("Dep time").trim();
      }
      
    }catch(Exception e){
      Log.e("traveller", "Exception in parseRedBusSms "+e.toString()+"\n"+Log.getStackTraceString(e));
      throw e;
    }
    Log.i("traveller", "In parseRedBusSms2");
    
  }
  
  private void parseMMTSms(String body){
  }

  /* 
   *  Parses IRCTC train booking SMS to retrieve different parts of the SMS 
   */
  private void parseIrctcSms(String body){

    // Pieces are not trimmed, so a prefix test like "TRAIN:" matches only when no space follows
    // the comma. Every piece goes through every test, so one piece can set several fields. Later
    // matches overwrite earlier ones, except seats, which accumulate.
    String bodyParts[] = body.split(",");
    for (String s : bodyParts) {
      if(s.startsWith("PNR:")){
        String []s1=s.split(":"); 
        // split keeps only the text between the first and second colon, so "PNR: 123" gives "123".
        this.pnr = s1[1].trim();
      }
      if(s.startsWith("TESTPNR:")){
        String []s1=s.split(":"); 
        this.pnr = s1[1].trim();
      }
      // A piece made only of digits and whitespace, such as " 1234567890", is taken as the PNR.
      if(checkCancelledPnr(s)){
        this.pnr=s.trim();
      }
      if(s.startsWith("TRAIN:")){
        String []s1=s.split(":"); 
        this.trainNo = s1[1];
      }
      if(s.startsWith("DOJ:")){
        String []s1=s.split(":"); 
        try{
        this.doj=df.parse(s1[1]);
        }catch(ParseException e){
          Log.w("traveller",e.getMessage());
        }
      }
      // Any piece exactly two characters long, such as "SL", becomes the coach type.
      if(s.length()==2){
        this.coachType = s;
      }
      if(s.startsWith("Dep:")){
        // Keeps everything after the first colon, so "Dep:10:30" gives "10:30", where split would
        // have cut at the second colon.
        this.depTime=s.substring(s.indexOf(":")+1);
      }

      if(nameCheck(s)){
        this.passengerName = s;
      }
      if(seatCheck(s)){
        this.seats.add(s);
      }     
      if(s.contains("Cancelled")){
        this.isCancelled=true;
      }
    }
        
  }
  
  /**
   *  Checks if a string which contains only characters [\s\d] can be a candidate of cancelled PNR
   * @param s The String to be checked
   * @return whether a string can be a cancelled PNR
   */
  private boolean checkCancelledPnr(String s){
    // With ^ and $, find needs the whole string to match, so a single letter anywhere rejects it.
    Pattern p = Pattern.compile("^[\\s\\n\\d]+$");
    Matcher m = p.matcher(s); 
    return m.find();
  }
  
  /**
   * Checks if a string contains a seat of the form <coach type> <seat no>
   * @param s The string to be checked
   * @return whether the string is a seat no 
   */
  private boolean seatCheck(String s){
    // Matches anywhere in the string: two word characters, one whitespace, then one or two digits,
    // for example "S4 23" or "B1 7".
    Pattern p = Pattern.compile("[\\w\\d]{2}\\s\\d{1,2}");
    Matcher m = p.matcher(s); 
    return m.find();
  }
  
  /*
   *  Method to check if the string contains passenger name
   */
  
  private boolean nameCheck(String s){
    // Accepts either words followed by a plus and a digit, such as "A B+1", or a piece made only
    // of letters and spaces.
    Pattern p = Pattern.compile("[\\w\\s]+\\+\\d");
    Pattern p1 = Pattern.compile("^[a-zA-Z\\s]+$");
    Matcher m=p.matcher(s);
    Matcher m1 = p1.matcher(s);
    return m.find()||m1.find();
  }
  
  public boolean isCancelled() {
    return isCancelled;
  }
  
  
  
  public void setIsCancelled(boolean isCancelled) {
    this.isCancelled = isCancelled;
  }
  
  public void setPnr(String pnr) {
    this.pnr = pnr;
  }

  public void setTrainNo(String trainNo) {
    this.trainNo = trainNo;
  }

  public void setDoj(Date doj) {
    this.doj = doj;
  }

  public void setCoachType(String coach) {
    this.coachType = coach;
  }

  public void setTranName(String tranName) {
    this.tranName = tranName;
  }

  public void setDepTime(String depTime) {
    this.depTime = depTime;
  }

  public void setPassengerName(String passengerName) {
    this.passengerName = passengerName;
  }

  public void setSeats(List<String> seats) {
    this.seats = seats;
  }
  public List<String> getSeats() {
    return this.seats;
  }



  /**
   * No file descriptors are written, so no flags are set.
   */
  @Override
  public int describeContents() {

    return 0;
  }

  /**
   * Android uses this to rebuild instances and arrays from a Parcel, and it delegates to the
   * Parcel constructor.
   */
  public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
    @Override
    public SmsInfo createFromParcel(Parcel in) {
      return new SmsInfo(in);
    }

    @Override
    public SmsInfo[] newArray(int size) {
      return new SmsInfo[size];
    }
  };

  public String getTrainNo() {
    return this.trainNo;
  }
  
  
  public Date getDoj() {
    return this.doj;
    
  }
  
  public String getCoachType() {
    return this.coachType;
  }
  
  public String getTranName() {
    return this.tranName;
  }
  public String getDepTime() {
    return this.depTime;
  }
  public String getPassengerName() {
    return this.passengerName;
  }
  public String getPnr() {
    return this.pnr;
  }

}
