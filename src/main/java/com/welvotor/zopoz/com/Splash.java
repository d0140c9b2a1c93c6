/*
 * Shows a splash layout, then, on a background thread after a one-second sleep, settles which ad
 * unit ids are stored before opening AnaAk. When Wi-Fi or mobile data is active, loadAdConfig
 * posts the package name to an ad-control endpoint and compares the returned banner id with the
 * one DatabaseHelper holds. Otherwise ensureDefaultAds fills the table from string resources only
 * if no banner is stored. The routing paths end in openMainActivity, whose mainOpened flag lets
 * AnaAk start once even though both the timer thread and the back key can call it.
 */
package com.welvotor.zopoz.com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.DatabaseHelper;

public class Splash extends AppCompatActivity {
	public DatabaseHelper dbHelper;
	/**
	 * Set once, under the lock in openMainActivity, to stop AnaAk being started twice.
	 */
	private boolean mainOpened;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		dbHelper = new DatabaseHelper(Splash.this);
		try {
			// The database is refreshed and opened on the UI thread before the timer thread starts
			// reading it.
			dbHelper.refreshDatabase();
		} catch (IOException ioe) {
			throw new Error("UnableToUpdateDatabase");
		}

		try {
			dbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		Thread timerThread = new Thread() {
			public void run() {
				try {
					// The one-second sleep is the splash delay. The finally block runs the routing
					// even if the sleep is interrupted.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					boolean internettest=false;
					Context mContext = getApplicationContext();
					try {
						ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
						// A null NetworkInfo, when no network is active, throws at getType and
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
						loadAdConfig();
					}else{
						ensureDefaultAds();
					}
				}
			}
		};
		timerThread.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens AnaAk early. Returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMainActivity();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishes the splash whenever it leaves the foreground, including when AnaAk starts.
		finish();
	}

	public void loadAdConfig(){
		String pkgnm = getApplicationContext().getPackageName();
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
			String postReceiverUrl = "https://www.adcontrol.example/ads/ads_control.php?app="+pkgnm;

			URI uri = null;
			try {
				uri = new URI(postReceiverUrl);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// permitAll lifts StrictMode checks for the calling thread, here the timer thread, so
			// the blocking HTTP call is allowed to run there.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			String retSrc = "";
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(uri);

			// execute HTTP post request
			HttpResponse response = null;
			try {
				response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				// On a network failure retSrc stays empty, the JSONArray parse throws, and the
				// catch falls back to ensureDefaultAds, which opens the main screen.
				retSrc = EntityUtils.toString(resEntity,"UTF-8");
			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();
			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();
			}
			try {
				JSONArray ads = new JSONArray(retSrc);
				// Only the first object of the returned array is used; a missing key throws
				// JSONException and falls through to ensureDefaultAds.
				JSONObject adIds = ads.getJSONObject(0);
				String banner = adIds.getString("banner");
				String kare = adIds.getString("kare");
				String gecis = adIds.getString("gecis");
				// Column 1 of the first getAds row is the stored banner id that is compared below.
				Cursor adverts=dbHelper.getAds();
				adverts.moveToFirst();
				String dbbnr = adverts.getString(1);
				adverts.close();
				// An empty server banner with a non-empty stored one keeps the stored ids, and
				// both empty writes the three resource ids. A server banner equal to the stored
				// one writes nothing, and a different one replaces all three ids with banner, kare
				// and gecis.
				if(banner.isEmpty()){
					if(dbbnr!=null && dbbnr.isEmpty()==false){
						openMainActivity();
					}else{
						String banner_ad_unit_id = getString(R.string.banner_ad_unit_id);
						String kare_ad_unit_id = getString(R.string.kare_ad_unit_id);
						String interstitial_unit_id = getString(R.string.interstitial_unit_id);
						dbHelper.updateAds(banner_ad_unit_id,kare_ad_unit_id,interstitial_unit_id);
						openMainActivity();
					}
				}else{
					if(banner.equals(dbbnr)){
						openMainActivity();
					}else{
						dbHelper.updateAds(banner,kare,gecis);
						openMainActivity();
					}
				}
			} catch (JSONException e) {
				ensureDefaultAds();
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the resource default ids only when the stored banner id is null or empty, so an
	 * earlier server-supplied set is kept on offline starts.
	 */
	public void ensureDefaultAds(){
		Cursor adverts=dbHelper.getAds();
		adverts.moveToFirst();
		String dbbnr = adverts.getString(1);
		adverts.close();
		if(dbbnr!=null && dbbnr.isEmpty()==false){
			openMainActivity();
		}else{
			String banner_ad_unit_id = getString(R.string.banner_ad_unit_id);
			String kare_ad_unit_id = getString(R.string.kare_ad_unit_id);
			String interstitial_unit_id = getString(R.string.interstitial_unit_id);
			dbHelper.updateAds(banner_ad_unit_id,kare_ad_unit_id,interstitial_unit_id);
			openMainActivity();
		}
	}
	/**
	 * synchronized plus the mainOpened check let the first caller start AnaAk and finish the
	 * splash, and turn later calls into no-ops, whether they come from the timer thread or the
	 * back key.
	 */
	public final synchronized void openMainActivity() {
		if (mainOpened) {
			return;
		}
		mainOpened = true;
		Intent intnt = new Intent(getApplicationContext(), AnaAk.class);
		startActivity(intnt);
		finish();
	}
}
