/*
 * Shows the passengers travelling near the user for the booking in an Sms passed in the starting
 * Intent. onCreate parses the message body with SmsInfo and asks PaxRestUtil for the neighbours of
 * its PNR. It then builds either a heading plus one button per passenger through showNeighbours,
 * or a single message through showBlank, all inside one vertical LinearLayout. Each button's view
 * id is its passenger's id, so onClick can hand that id to ShowPax. The helpers log and rethrow
 * their failures, so onCreate alone decides what the user sees.
 */
package com.galmenia.traveller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.bean.Sms;
import com.galmenia.traveller.util.PaxRestUtil;
import com.galmenia.traveller.util.SmsInfo;
import com.galmenia.traveller.util.StringUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * This class is used to search and display neighbours <br/>
 */

public class SearchNeighbours extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by both helpers; formats the journey date as abbreviated weekday, two-digit day,
     * abbreviated month and four-digit year in the default locale.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("EEE dd MMM yyyy");
    /**
     * Simple name of the runtime class, used only to tag log lines.
     */
    private final String className = this.getClass().getSimpleName();

    /**
     * Called when the activity is created, searches and displays neighbours
     *
     * @param savedInstanceState
     *            {@link Bundle}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("traveller", "Class:" + className + " Entering onCreate method");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_neighbours);
        try {
            LinearLayout neighboursLayout = findViewById(R.id.neighbours);
            // Every view the helpers create goes into this inner column rather than straight into
            // the container, so the heading and the passenger rows stack top to bottom.
            LinearLayout myV = new LinearLayout(this);
            myV.setOrientation(LinearLayout.VERTICAL);
            neighboursLayout.addView(myV);
            String path = this.getFilesDir().getPath();
            Bundle smsBundle = getIntent().getExtras();
            // Callers must pass an Sms parcelable under the key "SmsObj"; without it the next
            // lines throw and the generic handler logs it and tells the user.
            Sms smsObj = smsBundle.getParcelable("SmsObj");
            List<Pax> paxList = new ArrayList<>();
            // Retrieving passenger record from service
            SmsInfo smsInfo = new SmsInfo();
            // The PNR parsed from the message body is the only key sent to the neighbour lookup.
            smsInfo.parseSms(smsObj.getBody());
            paxList = PaxRestUtil.getNeighbours(smsInfo.getPnr());
            Log.i("traveller", "completed searchNeighbours method...");
            // A null result and an empty list are treated alike and both lead to the no-neighbours
            // message.
            if (paxList != null && !paxList.isEmpty()) {
                Log.i("traveller", "hey found some searchNeighbours ");
                showNeighbours(paxList, smsObj, myV);
            } else {
                // if no passenger is found, then 0
                // neighbours are present
                Log.i("traveller", "No searchNeighbours found");
                showBlank(smsObj, myV);
            }
        }
        catch (UnknownHostException ex) {
            Log.e("traveller", "Class:" + className + "Internet connection is not available:"+ex.getMessage()+"\n" + Log.getStackTraceString(ex));
            Toast.makeText(this, "Traveller App need Internet Connection.\nCheck your Internet Connection.", Toast.LENGTH_LONG).show();
            // Unlike the generic handler below, this path closes the screen, and the return also
            // skips the exit log.
            finish();
            return;
        }
        catch (Exception ex) {
            // Any other failure, including those the helpers rethrow, leaves the activity open
            // with whatever views were already added.
            Log.e("traveller", Log.getStackTraceString(ex));
            Toast.makeText(this, "Neighbours could not be searched. Please try again later.", Toast.LENGTH_LONG).show();
        }
        Log.i("traveller", "Class:"+className+" Exiting onCreate method");
    }

    /**
     * Display message that No neighbours are found.
     *
     * @param smsObj
     *            {@link Sms}
     * @throws Exception
     */
    private void showBlank(Sms smsObj, LinearLayout myV) throws Exception {
        Log.i("traveller", "Class:" + className + " Entering showBlank method");
        try {
            TextView tv = new TextView(this);
            SmsInfo smsInfo = new SmsInfo();
            smsInfo.parseSms(smsObj.getBody());
            String dt = df.format(smsInfo.getDoj());
            // Only the exact mode strings "Train" and "Bus" pick a wording; the date comes from
            // getDoj formatted by df.
            if (smsInfo.getMode().equals("Train")) {
                tv.setText("No Neighbours Found near your Seat No. " + smsInfo.getSeats() + " in Train No. " + smsInfo.getTrainNo() + " on " + dt);
            }
            else if (smsInfo.getMode().equals("Bus")) {
                tv.setText("No Neighbours Found in Bus of '" + smsInfo.getTravelsName() + "' scheduled on " + dt);
            }
            tv.setPadding(10, 10, 8, 10);
            tv.setTextSize(18);
            tv.setTypeface(Typeface.SERIF);
            myV.addView(tv);
        }
        catch (Exception ex) {
            Log.e("traveller", "Error in displaying No Neighbour found message:"+ Log.getStackTraceString(ex));
            // Rethrown after logging so that onCreate shows its error toast.
            throw ex;
        }
        Log.i("traveller", "Class:" + className + " Exiting showBlank method");
    }

    /**
     * It will display passenger name. It will display name as button. If this
     * button is clicked then it will show neighbour details.
     *
     * @param paxList {@link List}
     * @param smsObj {@link Sms}
     * @param myV {@link LinearLayout}
     * @throws Exception
     */
    private void showNeighbours(List<Pax> paxList, Sms smsObj, LinearLayout myV) throws Exception {
        Log.i("traveller", "Class:" + className + " Entering showNeighbours method");
        try {
            if (paxList != null && !paxList.isEmpty()) {
                TextView tv = new TextView(this);
                SmsInfo smsInfo = new SmsInfo();
                smsInfo.parseSms(smsObj.getBody());
                String dt = df.format(smsInfo.getDoj());
                if (smsInfo.getMode().equals("Train")) {
                    tv.setText("Passengers Found near your Seat Numbers " + smsInfo.getSeats() + " in Train No. " + smsInfo.getTrainNo() + " scheduled on " + dt + " are :\n");
                }
                else if (smsInfo.getMode().equals("Bus")) {
                    tv.setText("Passengers Found in Bus of '" + smsInfo.getTravelsName() + "' scheduled on " + dt + " are :\n");
                }
                tv.setPadding(10, 10, 8, 10);
                tv.setTextSize(18);
                tv.setTypeface(Typeface.SERIF);
                myV.addView(tv);
            }
            else {
                showBlank(smsObj, myV);
            }
            // One horizontal row per passenger, each holding a single button, in the order the
            // service returned the list.
            for (Pax pax : paxList) {
                LinearLayout h = new LinearLayout(this);
                h.setOrientation(LinearLayout.HORIZONTAL);
                myV.addView(h);
                Button button = new Button(this);
                // Train passengers show coach and seat, bus passengers only seat; for example
                // coach "S4" and seat "32" give the formatted name followed by "  -  S4 32  ".
                if (pax.getMode().equals("Train")) {
                    button.setText(StringUtil.toCamelCase(pax.getPaxName().trim()) + "  -  " + pax.getCoach().trim() + " " + pax.getSeatNo().trim() + "  ");
                }
                else if (pax.getMode().equals("Bus")) {
                    button.setText(StringUtil.toCamelCase(pax.getPaxName().trim()) + "  -  " + pax.getSeatNo().trim() + "  ");
                }
                // The passenger id becomes the view id; onClick reads it back and ShowPax uses it
                // to fetch that passenger.
                button.setId(pax.getPaxId());
                button.setTextSize(18);
                button.setWidth(600);
                // Clearing the transformation method stops the button's default all-caps styling,
                // so the name keeps its case.
                button.setTransformationMethod(null);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The activity itself handles the clicks of every button.
                button.setOnClickListener(this);
                h.addView(button);
            }
        }
        catch (UnknownHostException ex) {
            Log.e("traveller", "Class:" + className + "Internet connection is not available:"+ex.getMessage()+"\n" +  Log.getStackTraceString(ex));
            // Rethrown unchanged, so onCreate's own UnknownHostException handler tells the user
            // and closes the screen.
            throw ex;
        } catch (Exception ex) {
            Log.e("traveller", "Error in diplaying neighbours:" + Log.getStackTraceString(ex));
            throw ex;
        }
        Log.i("traveller", "Class:"+className+" Exiting showNeighbours method");
    }

    /**
     * Display neighbour details. It will be called if button associated with
     * passenger name is clicked.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        Log.i("traveller", "Class:"+className+" Entering onClick method");
        Log.i("traveller", String.valueOf(view.getId()));
        Intent myIntent = new Intent(this, ShowPax.class);
        // The clicked view's id is the passenger id set in showNeighbours; ShowPax reads it back
        // as the int extra "itemId".
        myIntent.putExtra("itemId", view.getId());
        startActivity(myIntent);
        Log.i("traveller", "Class:"+className+" Exiting onClick method");
    }

}
