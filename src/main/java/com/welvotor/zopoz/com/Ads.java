/*
 * Shows an interstitial ad on the way to an item page, then forwards to WebSayfa with the same
 * "itemid" extra. onCreate refreshes the bundled database, reads the interstitial unit id from the
 * single ads row and starts loading the ad. With a Wi-Fi or mobile connection, a listener shows
 * the ad once it loads and opens the page when the ad is closed; otherwise the page opens at once.
 * The close image and the back key also leave through openWebPage, which finishes this screen.
 */
package com.welvotor.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.database.DatabaseHelper;

import java.io.IOException;

public class Ads extends Activity {
	public DatabaseHelper database;
	 public InterstitialAd interstitial;

	 
	 @Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.adsscreen);
	
	
	 // Lets the user skip the ad and go straight to the item page.
	 ImageView imgv = (ImageView) findViewById(R.id.kapat);
      imgv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
				openWebPage();
				
          }

      });   
	database=new DatabaseHelper(this);
	// Update database
	try {
		// The constructor has already opened the database, so onUpgrade has run if the stored
		// version was below 2; only in that case does this delete the file and copy it again from
		// assets.
		database.refreshDatabase();
	} catch (IOException e) {		
		throw new Error("UnableToUpdateDatabase");
	}	
	// Create a Database   
		try{
			database.getWritableDatabase();
		}catch(SQLException e){
			throw e;
		}
		
	    Cursor data = database.getAds();
				data.moveToFirst();			

				// Columns are read by position from the row with _id 1, so a missing row makes
				// these reads fail; only index 3 is used below, as the interstitial unit id.
				String banner = data.getString(1);
				String kare = data.getString(2);
			    String gecis = data.getString(3);
			    data.close();
			    database.close();
	    
				interstitial = new InterstitialAd(this);
			    interstitial.setAdUnitId(gecis);
			    AdRequest adRequest = new AdRequest.Builder().build();
			    
			    interstitial.loadAd(adRequest);
			    
			// Stays false for any network type other than Wi-Fi or mobile, and when there is no
			// network at all: getActiveNetworkInfo then yields null and the getType call throws
			// into the catch.
			boolean available = false;
			try {
				ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					System.out.println(networkInfo.getTypeName());
					available = true;
				}			
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					System.out.println(networkInfo.getTypeName());
					available = true;
				}
				
			} catch (Exception e) {
				System.out.println("Exception at network connection....." + e);
				available = false;
			}

			if (available == true) {
				
			// Attached only when connected; navigation then waits for the ad to load, and
			// onAdClosed opens the page after the user dismisses it.
			interstitial.setAdListener(new AdListener() {
				   @Override
				   public void onAdClosed() {
					   openWebPage();
				    }
				    @Override
				public void onAdLoaded() {
					   // Shows the ad only if it still reports loaded; otherwise the user goes
					   // straight to the page and sees a toast.
					   if (interstitial != null && interstitial.isLoaded()) {
	                    	interstitial.show();
	                      } else {
	                    	openWebPage();
	    				    Toast.makeText(getApplicationContext(),
	    						"Ad did not load", Toast.LENGTH_SHORT).show();	 
	                    	   }
				       }

				});
       } else {
    	   openWebPage();
       }
	
}
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
		  switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
        	  openWebPage();
              break;}
	 return false;
      }
	 /**
	  * Forwards "itemid" from the intent that started this screen, then finishes, so back from the
	  * item page does not return to the ad.
	  */
	 public final void openWebPage(){
			Intent intent = getIntent();
			String id= intent.getStringExtra("itemid");
		    Intent newact = new Intent(getApplicationContext(), WebSayfa.class);				
		    newact.putExtra("itemid",id);
		    startActivity(newact);
		    finish();        
	 }
}
