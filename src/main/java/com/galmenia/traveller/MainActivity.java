/*
 * On launch, this activity checks for an active network and closes with a Toast if there is none.
 * Otherwise BackgroudTask reads booking SMS from the inbox and parses each with SmsInfo. It
 * registers the passengers of upcoming train and bus bookings through PaxRestUtil and collects the
 * PNRs that succeeded in pnrList. It then looks up every passenger of those PNRs to fill paxIdMap
 * (name to id), and onPostExecute lists the ticket texts and shows the passenger count. The
 * passenger button opens a popup built from paxIdMap, and picking an item opens EditPax. The
 * remaining handlers set up banner, interstitial and native ads.
 */
package com.galmenia.traveller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmenia.traveller.bean.Pax;
import com.galmenia.traveller.bean.Sms;
import com.galmenia.traveller.util.PaxRestUtil;
import com.galmenia.traveller.util.SmsInfo;
import com.galmenia.traveller.util.SmsRestUtil;
import com.galmenia.traveller.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.tappx.TAPPXAdBanner;
import com.tappx.TAPPXAdInterstitial;
import com.tappx.TAPPXAdNative;
import com.tappx.TAPPXAdNativeObject;
import com.tappx.TAPPXAdNativeView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements
		PopupMenu.OnMenuItemClickListener {
	private ProgressDialog progress;
	/**
	 * Maps passenger name to passenger id, so each distinct name appears once. Being static, it is
	 * shared by every instance of the activity and keeps its last contents between them. It is
	 * rebuilt by getPaxListForMenu and read by onPostExecute and contactListMenu.
	 */
	private static HashMap<String, Integer> paxIdMap;
	private TextView paxCount;
	/**
	 * PNRs whose passengers the server accepted. As a set, a PNR repeated across several SMS is
	 * stored once. It is filled on the background thread, then read by getPaxListForMenu and
	 * passed to EditPax as text.
	 */
	private Set<String> pnrList = new HashSet<String>();
	private final String className = this.getClass().getSimpleName();
	private final String TAPPX_KEY = "YOUR_TAPPX_KEY";
	private PublisherAdView adBanner = null;
	private PublisherInterstitialAd adInterstitial = null;
	private TAPPXAdNative mNativeAd = null;
	private RelativeLayout mNativeAdSpace = null;

	/**
	 * Runs the inbox scan, server registration and passenger lookup in doInBackground. It then
	 * shows the results in onPostExecute on the UI thread, with a modal progress dialog open in
	 * between.
	 */
	class BackgroudTask extends AsyncTask<String, Integer, List<String>> {
		public BackgroudTask() {
		}

		@Override
		protected void onPreExecute() {
			Log.i("traveller",
					"Class:" + className + " Entering onPreExecute method");
			progress = new ProgressDialog(MainActivity.this);
			progress.setTitle("Loading");
			progress.setMessage("Wait while loading...");
			// Non-cancelable also means the back key cannot close the dialog, so it stays up until
			// onPostExecute dismisses it.
			progress.setCancelable(false); // disable outside touch
			progress.show();
			Log.i("traveller",
					"Class:" + className + " Exiting onPreExecute method");

		}

		@Override
		protected void onPostExecute(List<String> msgs) {
			Log.i("traveller",
					"Class:" + className + " Entering onPostExecute method");
			try {
				if (msgs == null || msgs.isEmpty()) {
					Log.i("traveller",
							"No Irctc Booked Tickets found in your Message Inbox");
					TextView tv2 = findViewById(R.id.textView2);
					// msgs is null only when reading the inbox or a server call failed
					tv2.setText(msgs == null ? "Booked Tickets could not be loaded. Please try again later."
							: "No Irctc Booked Tickets found in your Message Inbox");
				} else {
					showBookedTickets(msgs);
				}
				// The count is the number of distinct names, not passengers. For example, one name
				// booked on two PNRs counts once. An empty map leaves the badge with whatever text
				// it already has.
				if (paxIdMap != null && !paxIdMap.isEmpty()) {
					Log.i("traveller", "map1 size:" + paxIdMap.size());
					paxCount.setText(String.valueOf(paxIdMap.size()));
				}
			} catch (UnknownHostException e) {
				Log.e("traveller",
						"Inside onPostExecute:Internet connection is not available:"
								+ e.getMessage() + "\n"
								+ Log.getStackTraceString(e));
				Toast.makeText(
						MainActivity.this,
						"Traveller App need Internet Connection.\n"
								+ "Check your Internet Connection.",
						Toast.LENGTH_LONG).show();
				MainActivity.this.finish();
			} catch (Exception e) {
				Log.e("traveller",
						"Error in onPostExecute:"
								+ Log.getStackTraceString(e));
			} finally {
				// Dismissing in finally closes the dialog even when showing the list throws.
				if (progress != null) {
					progress.dismiss();
				}
			}
			Log.i("traveller",
					"Class:" + className + " Exiting onPostExecute method");
		}

		@Override
		protected List<String> doInBackground(String... params) {
			Log.i("traveller",
					"Class:" + className + " Entering doInBackground method");
			// msgs stays null only if reading or saving throws. An exception from the passenger
			// lookup comes after msgs is assigned, so the saved tickets are still shown.
			List<String> msgs = null;
			try {
				// The order matters: saveSmsToDB fills pnrList, and getPaxListForMenu reads it.
				List<Sms> allSms = readIrctcSmsFromInbox();
				msgs = saveSmsToDB(allSms);
				// The passenger lookup makes a network call per PNR, so it runs here, off the UI
				// thread.
				getPaxListForMenu();
			} catch (UnknownHostException e) {
				Log.e("traveller",
						"Inside doInBackground:Internet connection is not available:"
								+ e.getMessage() + "\n"
								+ Log.getStackTraceString(e));
				// The Toast is shown on the UI thread, and the exception is swallowed so
				// onPostExecute still runs with msgs null.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								MainActivity.this,
								"Traveller App need Internet Connection.\n"
										+ "Check your Internet Connection.",
								Toast.LENGTH_LONG).show();
					}
				});
				MainActivity.this.finish();
			} catch (Exception e) {
				Log.e("traveller",
						"Error in doInBackground:"
								+ Log.getStackTraceString(e));
			}
			Log.i("traveller",
					"Class:" + className + " Exiting doInBackground method");
			return msgs;
		}

		/**
		 * Fetches the passengers of each PNR in pnrList, sorts them all by Pax's natural order,
		 * and builds a fresh paxIdMap keyed by name. When two passengers share a name, the one
		 * later in sorted order overwrites the earlier, so its id is the one kept. An empty
		 * pnrList yields an empty map.
		 */
		private void getPaxListForMenu() throws Exception {
			Log.i("traveller",
					"Class:" + className + " Entering getPaxListForMenu method");
			try {
				List<Pax> paxLists = new ArrayList<Pax>();
				List<Pax> paxList = new ArrayList<Pax>();
				for (String pnr : pnrList) {
					paxList = PaxRestUtil.getPaxFromPnr(pnr);
					if (paxList!= null && !paxList.isEmpty()) {
						paxLists.addAll(paxList);
					}
				}
				// The sort decides which id survives for duplicate names in the map below.
				Collections.sort(paxLists);
				for (Pax pax : paxLists) {
					Log.i("traveller",
							"contactListMenu after sort id:" + pax.getPaxId());

				}

				// A new map replaces the old one, so names from an earlier run do not linger.
				paxIdMap = new HashMap<String, Integer>();

				for (Pax pax : paxLists) {
					paxIdMap.put(pax.getPaxName(), pax.getPaxId());
				}

				for (Map.Entry<String, Integer> entry : paxIdMap.entrySet()) {
					Log.i("traveller",
							"in contactListMenu finding unique paxname name:"
									+ entry.getKey() + "paxID:"
									+ String.valueOf(entry.getValue()));
				}
			} catch (UnknownHostException e) {
				Log.e("traveller",
						"Internet connection is not available:" + e.getMessage()
								+ "\n" + Log.getStackTraceString(e));
				throw e;
			} catch (Exception e) {
				Log.e("traveller",
						"Error in getting pax list to show in menu :"
								+ e.getMessage() + "\n" + Log.getStackTraceString(e));
				throw e;
			}
			Log.i("traveller",
					"Class:" + className + " Exiting getPaxListForMenu method");			
		}

		/**
		 * Parses each SMS and returns the bodies to display. A train SMS is kept only if it is not
		 * cancelled and its journey date is later than now. Its body is listed whatever the server
		 * answers, and its SMS is stored and PNR recorded only on a successful answer. A bus SMS
		 * is kept once per PNR, and on success only the passenger is updated. Flight messages are
		 * ignored. Train SMS are not de-duplicated, so one PNR in two messages is listed twice.
		 */
		public List<String> saveSmsToDB(List<Sms> allSms) throws Exception {
			Log.i("traveller",
					"Class:" + className + " Entering saveSmsToDB method");
			String paxRestMessage = "";
			// Bus PNRs already handled in this call, used to skip repeat bus messages.
			List<String> duplicateSms = new ArrayList<String>();
			List<String> msgs = null;
			try {
				String dirPath = getFilesDir().getPath();
				msgs = new ArrayList<>();
				for (int i = 0; i < allSms.size(); i++) {
					Sms sms = allSms.get(i);
					String body = sms.getBody();
					SmsInfo info = new SmsInfo();
					info.parseSms(body);
					if (info.getMode().equals("Train")) {
						Date dt = new Date();
						Log.i("traveller",
								"#############checking smsbody:" + body);
						// This compares full timestamps with the current moment, so a journey
						// whose stored date-time is already past is skipped.
						if (!info.isCancelled() && info.getDoj().after(dt)) {
							msgs.add(sms.getBody());
							paxRestMessage = PaxRestUtil.addPaxToDB(info.getPnr());
							Log.i("traveller",
									"output after adding pax to db:"
											+ paxRestMessage);
							// A null reply, or one containing "No data found", counts as failure,
							// so nothing is stored and the PNR is not recorded.
							if (paxRestMessage != null && !paxRestMessage.contains("No data found")) {
								SmsRestUtil.addSms(sms, dirPath);
								PaxRestUtil.updatePaxByPnr(info.getPnr(), sms, dirPath);
								pnrList.add(info.getPnr());
							}
							Log.i("traveller",
									"body: " + sms.getBody() + "name : "
											+ sms.getName() + "address: "
											+ sms.getAddress());
						}
					} else if (info.getMode().equals("Bus")) {
						// Only the first bus SMS for a PNR is listed and sent to the server; later
						// ones are skipped entirely.
						if (!duplicateSms.contains(info.getPnr())) {
							Log.i("traveller", " in mode Bus" + body);
							duplicateSms.add(info.getPnr());
							msgs.add(sms.getBody());
							paxRestMessage = PaxRestUtil.addBusPaxToDB(
									info.getTin(), info.getPnr());
							Log.i("traveller",
									"output after adding Bus pax to db:"
											+ paxRestMessage);
							if (paxRestMessage != null && !paxRestMessage.contains("No data found")) {
								PaxRestUtil.updatePaxByPnr(info.getPnr(), sms, dirPath);
								pnrList.add(info.getPnr());
							}
						}
					} else if (info.getMode().equals("Flight")) {
						
					}
				}
			} catch (UnknownHostException e) {
				Log.e("traveller",
						"Internet connection is not available:" + e.getMessage()
								+ "\n" + Log.getStackTraceString(e));
				throw e;
			} catch (Exception e) {
				Log.e("traveller",
						"Error in displaying Irctc Messages:" + Log.getStackTraceString(e));
				throw e;
			}
			SmsRestUtil.getAllSms();
			Log.i("traveller",
					"Class:" + className + " Exiting saveSmsToDB method");
			return msgs;
		}

		/**
		 * Queries the SMS inbox content provider for rows whose sender address contains either
		 * filter text and copies each row into an Sms. With no sort order given, rows come in the
		 * provider's default order. The platform requires the READ_SMS permission for this query.
		 * Any failure is logged and rethrown.
		 */
		public List<Sms> readIrctcSmsFromInbox() throws Exception {
			List<Sms> allSms;
			Sms sms;
			try {
				Log.i("traveller",
						"Class:" + className + " Entering readIrctcSmsFromInbox method");
				allSms = new ArrayList<Sms>();
				Uri smsUri = Uri.parse("content://sms/inbox");
				// The % wildcards make each LIKE a substring match. SQLite's LIKE ignores ASCII
				// case, so differently cased sender addresses also match.
				Cursor cursor = getContentResolver()
						.query(smsUri,
								new String[] { "_id", "address", "person",
										"date", "body", "type" },
								"address like '%IRCTCi%' or address like '%REDBUS%'",
								null, null);
				// A null cursor from the provider throws and is rethrown to doInBackground.
				while (cursor.moveToNext()) {
					sms = new Sms();
					String address = cursor.getString(cursor
							.getColumnIndex("address"));
					String name = cursor.getString(cursor
							.getColumnIndex("person"));
					// The provider's date column holds a millisecond timestamp, kept here as a
					// string.
					String date = cursor.getString(cursor
							.getColumnIndex("date"));
					String body = cursor.getString(cursor.getColumnIndex("body"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					sms.setAddress(address);
					sms.setBody(body);
					sms.setDate(date);
					sms.setName(name);
					sms.setType(type);
					allSms.add(sms);
					Log.i("traveller", "reading all msgs: " + address + name + date
							+ body + type);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("traveller",
						"Error in Reading All Messages from Inbox:" + Log.getStackTraceString(e));
				throw e;
			}
			Log.i("traveller",
					"Class:" + className + " Exiting readIrctcSmsFromInbox method");
			return allSms;
		}

		/**
		 * Called from onPostExecute on the UI thread. It binds the message bodies to the ticket
		 * list through BookedTicketListAdapter, and does nothing for a null or empty list.
		 */
		private void showBookedTickets(List<String> msgs) throws Exception {
			Log.i("traveller",
					"Class:" + className + " Entering showBookedTickets method");
			if (msgs != null && !msgs.isEmpty()) {
				try {
					BookedTicketListAdapter adapter = new BookedTicketListAdapter(
							msgs, MainActivity.this);
					ListView lView = findViewById(R.id.listViewNew);
					Log.i("traveller", "before setadapter:");
					lView.setAdapter(adapter);					
				} catch (Exception e) {
					Log.e("traveller",
							"Error in Displaying Booked Ticket List"
									+ Log.getStackTraceString(e));
					throw e;
				}
			}
			Log.i("traveller",
					"Class:" + className + " Exiting showBookedTickets method");			
		}		
	}

	// Starting with the main code
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("traveller",
				"Class:" + className + " Entering onCreate method");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Without a connection the activity finishes right away, and no task, listener or ad is
		// set up.
		boolean connected = isNetworkAvailable();
		Log.i("traveller", "Internet connected:" + connected);
		if (!connected) {
			Toast.makeText(this,
					"Traveller App need Internet Connection.\n"
							+ "check your Internet Connection.",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			paxCount = findViewById(R.id.pax_count);
			mNativeAdSpace = findViewById(R.id.nativeAdSpace);
			new BackgroudTask().execute();
			// The background task is started before this policy is set, so its network calls run
			// on the pool thread; this policy only lets later main-thread calls (such as those
			// that the other screens make in onCreate) do network I/O without a StrictMode
			// violation.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			try {
				ImageButton imagebut = findViewById(R.id.pax);
				imagebut.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						contactListMenu(v);
					}
				});
			} catch (Exception e1) {
				Log.e("traveller", Log.getStackTraceString(e1));
			}

			// The returned banner is kept so onPause, onResume and onDestroy can manage it.
			adBanner = TAPPXAdBanner.ConfigureAndShowAtBottom(this, adBanner, TAPPX_KEY);
			
			Log.i("traveller", className + ":Exiting onCreate method");
		}

	}

	/**
	 * Re-runs the banner setup, passing in the current banner.
	 */
	public void onClickBanner(View v) {
		adBanner = TAPPXAdBanner.ConfigureAndShowAtBottom(this, adBanner, TAPPX_KEY);
	}

	/**
	 * Only starts loading; the listener reports via Toast whether an ad arrived, and
	 * onClickInterstitialShow displays it.
	 */
	public void onClickInterstitialLoad(View v) {
		adInterstitial = TAPPXAdInterstitial.Configure(this, TAPPX_KEY,
				new AdListener() {
					@Override
					public void onAdLoaded() {
						Toast.makeText(MainActivity.this, "Interstitial Received",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Toast.makeText(MainActivity.this, "Interstitial Received Error",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void onClickInterstitialShow(View v) {
		// Show returns false when no loaded interstitial is available, including before any load
		// was requested.
		boolean isShow = TAPPXAdInterstitial.Show(adInterstitial);
		if (!isShow) {
			Toast.makeText(this,
					"Interstitial not Loaded! (Load it first, or wait until it has been loaded)",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides and empties the ad space first, so a previous native ad disappears while the new
	 * request is pending. The space is filled and made visible again only when a loaded ad
	 * arrives.
	 */
	public void onClickNativeAd(View v) {
		// mNativeAdSpace is assigned in onCreate from the native ad space of activity_main.
		mNativeAdSpace.setVisibility(View.GONE);
		mNativeAdSpace.removeAllViews();
		mNativeAd = new TAPPXAdNative(this, TAPPX_KEY, new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mNativeAd != null && mNativeAd.getNativeAdObject() != null
						&& mNativeAd.getNativeAdObject().IsLoaded()) {
					TAPPXAdNativeView adView = (TAPPXAdNativeView) getLayoutInflater()
							.inflate(R.layout.layout_nativead, null);
					populateNativeAdView(mNativeAd.getNativeAdObject(), adView);
					mNativeAdSpace.addView(adView);
					mNativeAdSpace.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(MainActivity.this, "NativeAd Not Received",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(MainActivity.this, "NativeAd Not Received",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Assigns each sub-view of the inflated layout to its role, then fills it from the ad. Rating
	 * shows only above 3, for example 2.5 hides it. Price shows only above 0. A price of exactly 0
	 * also appends " FREE" to the call-to-action text, and an empty call-to-action hides the
	 * button. SetNativeAd comes last, after every view is bound.
	 */
	private void populateNativeAdView(TAPPXAdNativeObject p_native_ad,
			TAPPXAdNativeView p_adView) {
		p_adView.setTitleView(p_adView.findViewById(R.id.nativeadTitle));
		p_adView.setDescriptionView(p_adView.findViewById(R.id.nativeadDescription));
		p_adView.setIconLogoView(p_adView.findViewById(R.id.nativeadIcon));
		p_adView.setRateView(p_adView.findViewById(R.id.nativeadRateNumber));
		p_adView.setCallToActionView(p_adView.findViewById(R.id.nativeadDescriptionCTA));
		p_adView.setPriceView(p_adView.findViewById(R.id.nativeadPrice));
		((TextView) p_adView.getTitleView()).setText(p_native_ad.getTitle());
		((TextView) p_adView.getDescriptionView()).setText(p_native_ad.getDescription());
		((ImageView) p_adView.getIconLogoView()).setImageBitmap(p_native_ad.getIcon());
		// only ratings above 3 are shown
		if (p_native_ad.getRate() > 3.0F) {
			((RatingBar) p_adView.getRateView()).setRating(p_native_ad.getRate());
		}
		p_adView.getRateView().setVisibility(
				p_native_ad.getRate() > 3.0F ? View.VISIBLE : View.GONE);
		((TextView) p_adView.getPriceView()).setText("Price: " + p_native_ad.getPrice());
		p_adView.getPriceView().setVisibility(
				p_native_ad.getPrice() > 0.0F ? View.VISIBLE : View.GONE);
		((Button) p_adView.getCallToActionView()).setText(p_native_ad
				.getCallToAction() + (p_native_ad.getPrice() == 0.0F ? " FREE" : ""));
		p_adView.getCallToActionView().setVisibility(
				p_native_ad.getCallToAction().isEmpty() ? View.GONE : View.VISIBLE);
		p_adView.SetNativeAd(p_native_ad);
	}

	@Override
	public void onPause() {
		// The banner is paused before the activity pauses and resumed after it resumes, keeping
		// the two in step.
		TAPPXAdBanner.Pause(adBanner);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TAPPXAdBanner.Resume(adBanner);
	}

	@Override
	protected void onDestroy() {
		TAPPXAdBanner.Destroy(adBanner);
		super.onDestroy();
	}

	/**
	 * Returns true if any network reported by the system is of type WIFI or MOBILE and connected,
	 * scanning every network rather than only the active one.
	 */
	private boolean checkNetwork() {
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI")
					&& netInfo.isConnected()) {
				wifiDataAvailable = true;
			}
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")
					&& netInfo.isConnected()) {
				mobileDataAvailable = true;
			}
		}
		return wifiDataAvailable || mobileDataAvailable;
	}

	/**
	 * Builds the popup from paxIdMap, one item per passenger: the item id is the passenger id and
	 * the title is the camel-cased name, all in group Menu.FIRST with order 2. The contactlist
	 * menu resource is then inflated into the same menu, adding its items. Opening the menu hides
	 * the passenger count badge.
	 */
	public void contactListMenu(View v) {
		Log.i("traveller",
				"Class:" + className + " Entering contactListMenu method");

		PopupMenu popup = new PopupMenu(MainActivity.this, v);
		Menu menu = popup.getMenu();

		for (Map.Entry<String, Integer> entry : paxIdMap.entrySet()) {
			Log.i("traveller", "in contactListMenu paxid:" + entry.getKey());
			// The passenger id becomes the menu item id, which is how onMenuItemClick learns which
			// passenger was picked.
			menu.add(Menu.FIRST, entry.getValue(), 2,
					StringUtil.toCamelCase(entry.getKey()));
		}

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.contactlist, menu);
		popup.show(); // showing popup menu

		// making popup menu clickable
		popup.setOnMenuItemClickListener(this);
		paxCount.setVisibility(View.INVISIBLE);
		Log.i("traveller",
				"Class:" + className + " Exiting contactListMenu method");
	}

	/**
	 * Reports true only when an active network exists and is connected. Any error from the
	 * connectivity service is logged and rethrown.
	 */
	public boolean isNetworkAvailable() {
		boolean status = false;
		Log.i("traveller",
				"Class:" + className + " Entering isNetworkAvailable method");
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			status = activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception e) {
			Log.e("traveller",
					"Error in Internet connectivity check" + Log.getStackTraceString(e));
			throw e;
		}
		Log.i("traveller",
				"Class:" + className + " Exiting isNetworkAvailable method");
		return status;
	}

	/**
	 * Every popup item, including those from the contactlist resource, opens EditPax with the
	 * clicked item id.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Log.i("traveller", "im in optionsItemselected for test1");

		Intent myIntent = new Intent(this, EditPax.class);
		myIntent.putExtra("itemId", item.getItemId());
		// pnrList is sent as its string form, such as "[A, B]", in the set's unspecified order.
		myIntent.putExtra("pnrList", String.valueOf(pnrList));
		startActivity(myIntent);

		Log.i("traveller", "im in optionsItemselected for else");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * The settings item is reported as handled without further action; every other item goes to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("traveller",
				"Class:" + className + " Entering onOptionsItemSelected method");
		boolean clicked = true;
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Log.i("traveller", "im in optionsItemselected for action settings");
			clicked = true;
		} else {
			clicked = false;
			Log.i("traveller",
					"Class:" + className
							+ " Exiting onOptionsItemSelected method");
			return super.onOptionsItemSelected(item);
		}
		return clicked;
	}
}
