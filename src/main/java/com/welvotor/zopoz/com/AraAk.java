/*
 * Shows the search results for the query in the "ara" extra as a list under a banner ad, and sends
 * a tapped item to either the Ads or the WebSayfa screen. onCreate first refreshes and opens the
 * database through DatabaseHelper. It then reads the banner unit id from the first getAds row and
 * binds the searchItems results to the list. A tap runs the same search again to read that row's
 * id and passes it on as the "itemid" extra. With an active Wi-Fi or mobile network, ids whose
 * remainder by 3 is 1 go to Ads and the rest go to WebSayfa.
 */
package com.welvotor.zopoz.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.database.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AraAk extends Activity {

	/**
	 * Reset on each list tap to the tapped row's degera TextView.
	 */
	public TextView selectedTextView;
	public TextView headerText;

	public DatabaseHelper dbHelper;

	@Override
	public void onBackPressed() {
		// The back key starts AnaAk instead of closing the activity, and this activity is not
		// finished here.
		startActivity(new Intent(this,AnaAk.class));

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ana_lay);


		Intent intnt = getIntent();
		String aranan = intnt.getStringExtra("ara");

		headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(R.string.app_name);

		dbHelper = new DatabaseHelper(AraAk.this);

		// The database is refreshed and opened before any query. An IOException becomes an Error
		// that stops the activity.
		try {
			dbHelper.refreshDatabase();
		} catch (IOException ioe) {
			throw new Error("UnableToUpdateDatabase");
		}

		try {
			dbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		Cursor adverts=dbHelper.getAds();
		// The result of moveToFirst is not checked, so getAds must return at least one row. Column
		// 1 holds the banner unit id.
		adverts.moveToFirst();
		String bannerid = adverts.getString(1);
		String kareid = adverts.getString(2);
		String gecisid = adverts.getString(3);
		adverts.close();

		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(bannerid);
		RelativeLayout bnnera=findViewById(R.id.bannerbolumu);
		// The container's height is set to the banner's pixel height for this screen density
		// before the AdView is added.
		int adHeight = AdSize.BANNER.getHeightInPixels(this);
		ViewGroup.LayoutParams layoutParams = bnnera.getLayoutParams();
		layoutParams.height = adHeight;
		bnnera.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Button butona = (Button) findViewById(R.id.butona);
		Button butonb = (Button) findViewById(R.id.butonb);
		Button butonc = (Button) findViewById(R.id.butonc);
		Button butond = (Button) findViewById(R.id.butond);
		Button butone = (Button) findViewById(R.id.butone);
		// Only butona (back) and butonb (share) stay visible on this screen.
		butone.setVisibility(View.INVISIBLE);
		butonc.setVisibility(View.INVISIBLE);
		butond.setVisibility(View.INVISIBLE);
		butona.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});
		butonb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appPackageName = getApplicationContext().getPackageName();
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_SEND);

				// The shared plain text is a store listing address ending in this app's package
				// name.
				String applicationURI = "https://play.google.com/store/apps/details?id=" + appPackageName;

				intent.putExtra(android.content.Intent.EXTRA_TEXT, applicationURI);
				intent.setType("text/plain");
				startActivity(intent);
			}
		});

		// Maps the "isim" column of each result row to the degera TextView of the list_satir row
		// layout.
		String[] columns = new String[] {"isim"};
		int[] to = new int[] {R.id.degera};
		Cursor cursor = dbHelper.searchItems(aranan);
		// An empty result still gets an adapter, giving an empty list plus a long toast.
		if (cursor.getCount()==0){
			Toast.makeText(getApplicationContext(),R.string.yazi7,Toast.LENGTH_LONG).show();
		}
		SimpleCursorAdapter listAdapter = new SimpleCursorAdapter( getApplicationContext(), R.layout.list_satir, cursor, columns, to,SimpleCursorAdapter.FLAG_AUTO_REQUERY);
		ListView listView = (ListView) findViewById(R.id.listView);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = getIntent();
				String aranan = intent.getStringExtra("ara");
				// A fresh cursor from the same query is indexed by arg2, the tapped position, so
				// its row order must match the adapter's. This cursor is closed here, while the
				// adapter keeps its own.
				Cursor cursor = dbHelper.searchItems(aranan);
				cursor.moveToPosition(arg2);
				String idval = cursor.getString(0);
				// Column 0 is the item id passed on; itemName is read but not used.
				String itemName = cursor.getString(2);
				cursor.close();
				selectedTextView = (TextView) arg1.findViewById(R.id.degera);
				boolean internettest=false;
				Context mContext = getApplicationContext();
				try {
					ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					// When no network is active, getActiveNetworkInfo returns null, getType
					// throws, and the catch leaves internettest false.
					NetworkInfo ni = cm.getActiveNetworkInfo();

					// check internet connection is present or not.
					if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
						internettest=true;
						System.out.println(ni.getTypeName());
					}
					if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
						internettest=true;
						System.out.println(ni.getTypeName());
					}

				} catch (Exception e) {
					System.out.println("Exception at network connection....." + e);
				}
				if (internettest) {
					// idval must be a decimal integer string, or parseInt throws. For example, id
					// 4 gives 4 % 3 = 1 and opens Ads, while id 5 gives 2 and opens WebSayfa.
					int itemIdValue=Integer.parseInt(idval);
					if (itemIdValue%3 == 1){
						Intent intnt = new Intent(getApplicationContext(), Ads.class);
						intnt.putExtra("itemid",idval);
						startActivity(intnt);
					}else{
						Intent intnt = new Intent(getApplicationContext(), WebSayfa.class);
						intnt.putExtra("itemid",idval);
						startActivity(intnt);
					}
				}else{
					// Offline, every item goes straight to WebSayfa.
					Intent intnt = new Intent(getApplicationContext(), WebSayfa.class);
					intnt.putExtra("itemid",idval);
					startActivity(intnt);
				}


			}
		});
	}
}
