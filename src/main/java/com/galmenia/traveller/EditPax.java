/*
 * Lets the user edit one passenger's occupation, marital status, city and age. onCreate reads a
 * passenger id and a bracketed PNR list from the intent and fetches the passenger through
 * PaxRestUtil. showPax then fills the form and spinners, and showResDates lists the same-named
 * passenger's entries from each PNR. Save copies every field that holds a real value into the held
 * Pax and sends it with PaxRestUtil.updatePax. It returns to MainActivity when the reply contains
 * "success", while cancel returns without saving.
 */
package com.galmenia.traveller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.util.Constants;
import com.galmenia.traveller.util.PaxRestUtil;
import com.galmenia.traveller.util.StringUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EditPax extends AppCompatActivity implements View.OnClickListener {

    private TextView nametv;
    private EditText agetv;
    private TextView sextv;
    private AutoCompleteTextView citytv;
    private static SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy");
    /**
     * Static, so it is shared by all instances of this activity; showResDates replaces it on each
     * call.
     */
    private static List<Pax> paxListToShow;
    private ListView lView;
    /**
     * Set in onCreate and read by showPax, showResDates and onClick. Save changes this object in
     * place before sending it.
     */
    private Pax pax = null;
    private final String className = this.getClass().getSimpleName();

    /**
     * Fixed choices for the spinners; when the passenger has no stored value, a "Select ..."
     * placeholder is passed in instead.
     */
    private final String[] optionsMS = { "Married", "Unmarried",
            "Divorced", "Others" };
    private final String[] optionsOcc = { "Service", "Studying",
            "Enterpreneur", "Business", "Not working", "Housemaker"};
    private Spinner occtv;
    private Spinner mstv;
    /**
     * The app's internal files directory, handed to updatePax on save.
     */
    private static String dirPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i("traveller", "Class:" + className + " Entering onCreate method");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_pax);

        try {
            dirPath = getFilesDir().getPath();
            Bundle data = getIntent().getExtras();
            // Expects the extras "itemId" and "pnrList"; missing extras make data null and fall
            // into the generic catch, which tells the user.
            int paxId = data.getInt("itemId");
            String pnrs=data.getString("pnrList");
            Log.i("traveller","pnrlist:"+pnrs);
            // The fetch must finish before showPax, which reads pax throughout.
            pax = PaxRestUtil.getPax(paxId);

            showPax(pnrs);

        }
        catch (UnknownHostException e){
            Log.e("traveller","Class:" + className+ "Internet connection is not available:"+e.getMessage()+"\n"+Log.getStackTraceString(e));
            Toast.makeText(this,"Traveller App need Internet Connection.\nCheck your Internet Connection.",Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        catch (Exception e){
            Log.e("traveller", Log.getStackTraceString(e));
            Toast.makeText(this,"Passenger Details could not be loaded. Please try again later.",Toast.LENGTH_LONG).show();
        }
        Log.i("traveller", "Class:" + className + " Exiting onCreate method");

    }

    /**
     * Any failure is logged and rethrown so onCreate's handlers decide what the user sees.
     */
    public void showPax(String pnrs) throws Exception {
        Log.i("traveller", "Class:"+className+" Entering showPax method");
        try{
        nametv = findViewById(R.id.editName);
        agetv = findViewById(R.id.editAge);
        sextv = findViewById(R.id.editSex);
        occtv = findViewById(R.id.editOccupation);
        mstv = findViewById(R.id.editMaritalStatus);

        nametv.setText(StringUtil.toCamelCase(pax.getPaxName()));
        agetv.setText(pax.getAge());
        sextv.setText(pax.getSex());

        setSpinner(occtv, optionsOcc, pax.getOccupation(), "Occupation");
        setSpinner(mstv, optionsMS, pax.getMaritalStatus(), "Marital Status");

        citytv = findViewById(R.id.editCity);
        String city = pax.getCity();
        // An empty stored city leaves the field blank so the user can type one.
        if(city!=null && !city.isEmpty()) {
            citytv.setText(city);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, Constants.cities);
        citytv.setAdapter(adapter);
        // Suggestions from Constants.cities appear after the first typed character.
        citytv.setThreshold(1);

        // Runs before the buttons are wired, so an exception here leaves save and cancel without
        // listeners.
        showResDates(pnrs);

        Button savebtn = findViewById(R.id.savebtn);
        savebtn.setOnClickListener(this);

        Button cancelbtn = findViewById(R.id.editCancel);
        cancelbtn.setOnClickListener(this);}
        catch (Exception e){
            Log.e("traveller","Error in showPax method:"+Log.getStackTraceString(e)+e);
            throw e;
        }
        Log.i("traveller", "Class:"+className+" Exiting showPax method");
    }

    private void showResDates(String pnrs) throws UnknownHostException {
        Log.i("traveller","Class:"+className+" Entering showResDates method");
        try {
            paxListToShow = new ArrayList<Pax>();
            List<Pax> paxList;

            List<String> trainDetails = new ArrayList<String>();

            // pnrs arrives as a bracketed, comma-separated list
            String[] pnrList = pnrs.substring(1,pnrs.length()-1).split(",");
            for (int i = 0; i < pnrList.length; i++) {

                // Example: "[1234567890, 2345678901]" loses its brackets, splits into "1234567890"
                // and " 2345678901", and each is trimmed before lookup. "[]" yields one empty
                // string, which is still looked up.
                paxList= PaxRestUtil.getPaxFromPnr(pnrList[i].trim());
                for (Pax paxFromDB : paxList) {
                    // Matching is by exact, case-sensitive trimmed name, and one entry is added
                    // per matching passenger in each PNR.
                    if(pax.getPaxName().trim().equals(paxFromDB.getPaxName().trim())){
                        paxListToShow.add(paxFromDB);
                        Log.i("traveller","train details of paxtoshow:name:"+paxFromDB.getPaxName()+
                                "seats:"+paxFromDB.getSeatNo()+
                                "pax_id:"+paxFromDB.getPaxId()+"trainNo:"+paxFromDB.getTrainNo()+paxFromDB.getDepTime()+paxFromDB.getDoj().toString() );
                    }
                }

            }


            ResDateListAdapter adapter = new ResDateListAdapter(paxListToShow, this);
            lView = findViewById(R.id.listView);
            lView.setAdapter(adapter);
        }
        catch (Exception e){
            Log.e("traveller",Log.getStackTraceString(e));
            throw e;
        }
        Log.i("traveller","Class:"+className+" Exiting showResDates method");
    }

    public void setSpinner(Spinner spinner, String[] options, String def,
                           String cat) {
        Log.i("traveller","Class:"+className+" Entering setSpinner method");
        // With no stored value, the spinner is given "Select Occupation..." or "Select Marital
        // Status..." as its default text. Save ignores any choice starting with "Select".
        String s = (def == null || def.isEmpty()) ? "Select " + cat + "..." : def;
        try {
            ArrayAdapter<String> adapter = new SpinnerAdapter(this,
                    R.layout.spinner_textview, options, s);

            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Only logs; the choice is read at save time from the selected position.
                    Log.v("traveller", (String) parent.getItemAtPosition(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
        catch (Exception e){
            Log.e("traveller","Error in setSpinner method:"+Log.getStackTraceString(e)+e);
            throw e;
        }
        Log.i("traveller", "Class:"+className+" Exiting setSpinner method");
    }

    @Override
    public void onClick(View v) {
        Log.i("traveller",
                "Class:" + className + " Entering onClick method");
        // Cancel starts MainActivity without finishing this activity and without saving.
        if (v.getId() == R.id.editCancel) {
            Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
            Log.w("traveller", "going back to mainactivity...");
            startActivity(myIntent);
        } else if (v.getId() == R.id.savebtn) {
            Log.i("traveller",
                    "selected occ is:"
                            + occtv.getItemAtPosition(
                            occtv.getSelectedItemPosition()).toString());
            // The selected item's text; a value beginning with "Select" counts as no choice and
            // leaves the stored value alone.
            String occ = occtv.getItemAtPosition(
                    occtv.getSelectedItemPosition()).toString();
            String MS = mstv.getItemAtPosition(
                    mstv.getSelectedItemPosition()).toString();
            String city = String.valueOf(citytv.getText());
            String age=String.valueOf(agetv.getText());
            Log.i("traveller","selected city is:"+city);
            if(!(occ.trim().startsWith("Select")))
                pax.setOccupation(occ);
            if(!(MS.trim().startsWith("Select")))
                pax.setMaritalStatus(MS);
            // An empty city or age field keeps the passenger's existing value.
            if(city!=null && !city.isEmpty())
                pax.setCity(city);
            if(age!=null && !age.isEmpty())
                pax.setAge(age);
            Log.i("traveller","calling update pax...");

            String s;
            try {
                // A lookup failure here closes the screen; the edits made on the form are not
                // kept.
                s = PaxRestUtil.updatePax(pax,dirPath);
            } catch (UnknownHostException e) {
                Log.e("traveller", "Internet connection is not available:"+e.getMessage()+"\n"+Log.getStackTraceString(e));
                Toast.makeText(this,"Traveller App need Internet Connection.\nCheck your Internet Connection.",Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
            // Success is detected by substring. For any other reply nothing is shown and the form
            // stays open.
            if (s.contains("success")) {
                Log.i("traveller", "pax successfully updated");
                Toast.makeText(this,"Passenger Details updated successfully",Toast.LENGTH_SHORT).show();
                Intent myIntent = new Intent(getApplicationContext(),
                        MainActivity.class);
                Log.w("traveller", "going back to mainactivity...");
                startActivity(myIntent);
            }
        }

        Log.i("traveller",
                "Class:" + className + " Exiting onClick method");

    }

}
