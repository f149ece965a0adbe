package com.galmenia.traveller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.util.PaxRestUtil;
import com.galmenia.traveller.util.StringUtil;

/**
 * <p/>
 * This class is used to display searchNeighbour details
 */
public class ShowPax extends AppCompatActivity {
	/**
	 * The views of this screen, set by showPax.
	 */
	private TextView nametv;
	private TextView agetv;
	private TextView sextv;
	private TextView occtv;
	private  TextView citytv;
	private TextView mstv;
	private final String className = this.getClass().getSimpleName();
	private Pax pax = null;

    /**
     * Called when the activity is created, loads the selected passenger's details
     *
     * @param savedInstanceState
     *            {@link Bundle}
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pax);
		Log.i("traveller", "Class:"+className+" Entering onCreate method");
		try {
			// A missing extra gives 0 from getInt, and 0 is sent on to the lookup as is.
			int id = getIntent().getExtras().getInt("itemId");
			pax = PaxRestUtil.getPax(id);
			showPax();
		} catch (Exception ex) {
			Log.e("traveller", Log.getStackTraceString(ex));
			Toast.makeText(this, "Passenger Details could not be loaded. Please try again later.", Toast.LENGTH_LONG).show();
		}
		Log.i("traveller", "Class:"+className+" Exiting onCreate method");
	}

	/**
	 * This method is used to display searchNeighbours details
	 * 
	 * @throws Exception
	 *             {@link Exception}
	 */
	public void showPax() throws Exception {
		Log.i("traveller", "Class:"+className+" Entering showPax method");
		try {
			nametv = findViewById(R.id.showName);
			agetv = findViewById(R.id.showAge);
			sextv = findViewById(R.id.showSex);
			occtv = findViewById(R.id.showOcc);
			citytv = findViewById(R.id.showCity);
			mstv = findViewById(R.id.showMS);
			nametv.setText(StringUtil.toCamelCase(pax.getPaxName()));
			// setText with a String shows it as text; if getAge returned an int it would be read
			// as a resource id instead.
			agetv.setText(pax.getAge());
			sextv.setText(pax.getSex());
			occtv.setText(pax.getOccupation());
			citytv.setText(pax.getCity());
			mstv.setText(pax.getMaritalStatus());
		} catch (Exception ex) {
			Log.e("traveller", "Error in displaying pax" + Log.getStackTraceString(ex));
			throw ex;
		}
		Log.i("traveller", "Class:"+className+" Exiting showPax method");
	}

}
