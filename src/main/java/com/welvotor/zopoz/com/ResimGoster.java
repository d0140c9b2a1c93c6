/*
 * Shows an image loaded by Glide from the "resimurl" extra under a banner ad, then hands control
 * back to WebSayfa for the item in the "itemid" extra. onCreate refreshes and opens the database,
 * reads the banner unit id from getAds, then checks the active network type. Only a Wi-Fi or
 * mobile network lets the image load; otherwise openWebPage runs at once. The back key and the
 * kapat image both call openWebPage.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import app.database.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class ResimGoster extends Activity {
	public DatabaseHelper dbHelper;
	public ImageView imageView;

	@Override
	public void onBackPressed() {
		// The back key opens WebSayfa rather than returning to the previous screen.
		openWebPage();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resimgoster);
		Intent intnt = getIntent();
		String resimval = intnt.getStringExtra("resimurl");
		dbHelper = new DatabaseHelper(ResimGoster.this);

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
		// Assumes getAds has a first row. Column 1 is the banner unit id.
		adverts.moveToFirst();
		String bannerid = adverts.getString(1);
		String kareid = adverts.getString(2);
		String gecisid = adverts.getString(3);
		adverts.close();

		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(bannerid);
		RelativeLayout bnnera=findViewById(R.id.bannerbolumu);
		int adHeight = AdSize.BANNER.getHeightInPixels(this);
		ViewGroup.LayoutParams layoutParams = bnnera.getLayoutParams();
		layoutParams.height = adHeight;
		bnnera.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ImageView geri=(ImageView) findViewById(R.id.kapat);
		imageView = (ImageView) findViewById(R.id.resimgoster);

		geri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage();
			}
		});

		boolean  internettest=false;
		Context mContext = getApplicationContext();
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If no network is active, the null NetworkInfo makes getType throw, and the catch
			// leaves internettest false.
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
			// Glide loads resimval asynchronously, so onCreate returns before the image appears.
			Glide.with(this).load(resimval).into(imageView);
		}else{
			openWebPage();
		}
	}

	public final void openWebPage() {
		Intent intent = getIntent();
		// The "itemid" received from the caller is passed through unchanged.
		String idval = intent.getStringExtra("itemid");
		Intent intnt = new Intent(getApplicationContext(), WebSayfa.class);
		intnt.putExtra("itemid",idval);
		startActivity(intnt);
		// finish takes this screen off the back stack once WebSayfa is started.
		finish();
	}
}
