/*
 * An adapter that shows one button per passenger, labelled with the journey date as weekday, day,
 * short month and year. Tapping a button shows a long Toast with either train details (train,
 * coach, seat, status) or bus details (ticket, operator, seat, boarding point, departure), chosen
 * by the passenger's mode.
 */
package com.galmenia.traveller;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galmenia.traveller.bean.Pax;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ResDateListAdapter extends BaseAdapter implements ListAdapter {

	private final String className = this.getClass().getSimpleName();
	private List<Pax> paxList = new ArrayList<Pax>();
	private Context context;
	/**
	 * The format uses the device's default locale for weekday and month names.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("EEE dd MMM yyyy");

	public ResDateListAdapter(List<Pax> list, Context context) {
		this.paxList = list;
		this.context = context;
	}

	public int getCount() {
		return paxList.size();
	}

	public Object getItem(int pos) {
		return paxList.get(pos);
	}

	/**
	 * The row position doubles as the item id.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		View mView = view;
		// A recycled row is reused and only inflated when none is offered. With a null parent, the
		// layout's root parameters are not applied.
		if (mView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mView = inflater.inflate(R.layout.res_date_adapter, null);
		}

		Button btn = mView.findViewById(R.id.testbutton1);
		String dt = df.format(paxList.get(position).getDoj());
		btn.setText(dt);

		// The listener is set again on every bind, so a recycled button always reports its current
		// position.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("traveller", "clicked on " + v.getId() + "details:"
						+ paxList.get(position).getCoach()
						+ paxList.get(position).getSeatNo());
				String status = null;
				Pax pax = paxList.get(position);
				// Modes other than Train and Bus leave status null.
				if (pax.getMode().equals("Train")) {
					status = ("Train No: " + pax.getTrainNo() + "\nCoach: "
							+ pax.getCoach() + "\nSeatNo: " + pax.getSeatNo()
							+ "\nBooking Status: " + pax.getBookingStatus()
							+ "\nMode: " + pax.getMode());
				} else if (pax.getMode().equals("Bus")) {
					status = ("Ticket No: " + pax.getTin() + "\nTravels Name: "
							+ pax.getTravelsName() + "\nSeatNo: "
							+ pax.getSeatNo() + "\nBoarding Point: "
							+ pax.getBoardingPoint() + "\nDep Time: "
							+ pax.getDepTime() + "\nMode: " + pax.getMode());
				}
				Toast.makeText(context, status,
						Toast.LENGTH_LONG).show();
			}
		});

		return mView;
	}

}
