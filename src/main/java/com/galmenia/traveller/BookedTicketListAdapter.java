/*
 * Lists booked-ticket messages as rows, each a single button. For each row the stored message is
 * parsed with SmsInfo and turned into a train or bus summary. Tapping a row opens SearchNeighbours
 * with that message wrapped in an Sms extra. The constructor keeps the caller's list itself, so
 * the count, the row text and the click handling all read its current contents.
 */
package com.galmenia.traveller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;

import com.galmenia.traveller.bean.Sms;
import com.galmenia.traveller.util.SmsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BookedTicketListAdapter extends BaseAdapter implements ListAdapter {

    private final String className = this.getClass().getSimpleName();
    /**
     * Two-digit day, month and year; used only for the train journey date.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy");
    private List<String> msgs = new ArrayList<String>();
    private Context context;
    private Context applicationContext;
    public BookedTicketListAdapter(List<String> msgs, Context context) {
        Log.i("traveller", "In constructor BookedTicketListAdapter");
        // The list reference is kept as passed in, so changes the caller makes to it show on the
        // next redraw.
        this.msgs = msgs;
        this.context = context;
    }
    @Override
    public int getCount() {
        return msgs.size();
    }
    @Override
    public Object getItem(int pos) {
        return msgs.get(pos);
    }
    @Override
    public long getItemId(int pos) {
        // The row position doubles as the id, so ids shift if entries are inserted or removed.
        return pos;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; the layout is inflated only when the list has none to
        // offer.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.booked_tickets_adapter, null);
        }
        Button button = view.findViewById(R.id.booked_tickets_button);
        String msg = msgs.get(position);


        SmsInfo info = new SmsInfo();
        String displaysms=null;
        Log.i("traveller","displaying ticket:body:"+msg);
        // A parse failure is only logged, and the row is still built from whatever info then
        // holds.
        try {
            info.parseSms(msg);
        }
        catch (Exception e){
            Log.e("traveller","Exception in parseRedBusSms "+e.toString()+"\n"+Log.getStackTraceString(e));

        }
        // The mode picks the layout: train rows show PNR, train number, formatted date plus
        // departure time and the trimmed passenger name; bus rows show PNR, ticket number,
        // departure time, travels name and boarding point. The runs of spaces line the values up
        // inside the button text.
        if(info.getMode().equals("Train"))
        {
            String dt = df.format(info.getDoj());
            String pnr = "PNR:                         "+info.getPnr()+"\n";
            String train = "Train No:                  "+info.getTrainNo()+"\n";
            String doj = "Date of Journey:      "+dt+" "+info.getDepTime()+"\n";
            String name = "Passenger Name:    "+info.getPassengerName().trim();
            displaysms = pnr + train+doj+name;
        }
        else if(info.getMode().equals("Bus"))
        {
            String pnr = "PNR:                         "+info.getPnr()+"\n";
            String train = "Bus Ticket No:          "+info.getTin()+"\n";
            String doj = "Date of Journey:      "+info.getDepTime()+"\n";
            String travelsName = "Travels :                   "+info.getTravelsName()+"\n";
            String boardingpt = "Boarding Point:      "+info.getBoardingPoint()+"\n";
            displaysms = pnr + train+doj+travelsName+boardingpt;
        }
        else if (info.getMode().equals("Train"))
        {
        }


        button.setWidth(1000);
        // Clearing the transformation method keeps Button from showing its text in all caps, and
        // START gravity left-aligns the multi-line summary.
        button.setTransformationMethod(null);
        button.setGravity(Gravity.START);
        button.setText(displaysms);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again at click time using the captured position, so the current
                // entry at that index is sent.
                Log.i("traveller","clicked on"+msgs.get(position));
                Intent myIntent = new Intent(context, SearchNeighbours.class);

                String msg=msgs.get(position);
                Sms selectedSms = new Sms("IRCTC","dummyname","dummydate",msg,"dummytype");
                Log.w("traveller", "clicked on"+msg);
                // SearchNeighbours reads the message from the "SmsObj" key.
                myIntent.putExtra("SmsObj", selectedSms);
                context.startActivity(myIntent);
            }
        });
        return view;

    }

}
