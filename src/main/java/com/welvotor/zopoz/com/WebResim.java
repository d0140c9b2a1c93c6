/*
 * Shows one stored item as a detail screen. It reads the item id and an image address from the
 * launching intent, refreshes the local database, places a banner ad from the ads row, then
 * renders the item's title and an HTML block of labelled fields and loads its picture with Glide.
 * The picture URL is built from the string resource klasor and the row's image column. Three
 * buttons go back through ExitHelper, share a store link for this package, or open the rating
 * dialog. The network type and the image column decide how the photo button and a timed tooltip
 * behave.
 */
package com.welvotor.zopoz.com;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DatabaseHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class WebResim extends AppCompatActivity
{
    public ImageView photoButton, photoView;
    public DatabaseHelper database;
    /**
     * The tooltip container is only ever shown or hidden by the CountDownTimers started in
     * onCreate; tooltipText is swapped only on the offline path.
     */
    public LinearLayout tooltip;
    public TextView textView, detailsText, tooltipText;

        
    @Override
    public void onBackPressed() {
	// The back button also calls this method, so both paths go through ExitHelper the same way.
	ExitHelper.handleBack(this);
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.web_detay_resim);

			Intent intent = getIntent();
			 // The "itemid" extra must be a numeric string, because parseInt below throws
			 // NumberFormatException on null or non-digit input before any view is set up.
			 final String itemId = intent.getStringExtra("itemid");
			 // This value is not shown here; it is only passed on to ResimGoster when the photo
			 // button is tapped.
			 final String resimurl = intent.getStringExtra("resimurl");
			 int itemIdValue = Integer.parseInt(itemId);
			 
			 
			 database = new DatabaseHelper(this);
				 
			 try
				{
					// The refresh must come before any query. An IOException becomes an Error, so
					// onCreate stops at this point.
					database.refreshDatabase();
				} catch (IOException e)
				{
					throw new Error("UnableToUpdateDatabase");
				}

				try
				{
					// The returned database is discarded; the call only opens it writable, and any
					// SQLException propagates unchanged.
					database.getWritableDatabase();
				} catch (SQLException e)
				{
					throw e;
				}

				Cursor cursor;

				// Admob
				cursor = database.getAds();
				// Only the first row is read. If the ads query returns no rows, moveToFirst fails
				// and the getString calls below throw.
				cursor.moveToFirst();

				String bannerId = cursor.getString(1);
				String kareId = cursor.getString(2);
				String interstitialId = cursor.getString(3);
				cursor.close();

				AdView mAdView = new AdView(this);
				mAdView.setAdSize(AdSize.BANNER);
				// The banner unit id comes from column 1 of the ads row.
				mAdView.setAdUnitId(bannerId);

				// Include Layout
				RelativeLayout parent = (RelativeLayout) findViewById(R.id.bannerbolumu);
				ViewGroup.LayoutParams params = parent.getLayoutParams();
				
				// The slot gets the banner's height in this device's pixels before the ad is
				// added, so the container fits the ad. For example, 50dp becomes 150px at density
				// 3.
				params.height = AdSize.BANNER.getHeightInPixels(this);
				parent.addView(mAdView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			 
			 
			 
			 
			 
			Button geri = (Button) findViewById(R.id.butona);
			Button paylas = (Button) findViewById(R.id.butonb);
			Button oyla = (Button) findViewById(R.id.butonc);

			geri.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Butonlara tıklama
			paylas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uyg.PLAY STORE linki burada olacak
					String uygadi = WebResim.this.getApplicationContext().getPackageName();
					// The shared text is the store page address with this app's package name
					// appended after "id=".
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id="
									+ uygadi);

					i.setType("text/plain");
					startActivity(i);
				}

			});

			oyla.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The static helper only calls showRateDialog on this activity.
					launchRateDialog(WebResim.this);
				}
			});
			
			
			
			Cursor itemCursor = database.getItemById(itemIdValue);
			// The item row is used by position: 2 is the title, 3 is the image name, and 4 to 7
			// are the four labelled text fields. An empty result makes the getString calls throw.
			itemCursor.moveToFirst();
			
			String detay1 = itemCursor.getString(2); //baslik
			String detay2 = itemCursor.getString(3); //resim
			String detay3 = itemCursor.getString(4); //cottura
			String detay4 = itemCursor.getString(5); //dosi
			String detay5 =  itemCursor.getString(6); //ingredienti
			String detay6 =  itemCursor.getString(7); //preparazione
			itemCursor.close();
			
			// An empty image name still yields a URL here; the branches below hide the photo
			// button in that case.
			String url = "http://www.mor.ninja/mobil/resimdroid.php?klasor="+ getString(R.string.klasor) + "&resim=" + detay2;
			
			// Each value follows a red label and is inserted without escaping, so markup inside a
			// stored value is rendered as well.
			String detay = "<font color=red>Cottura :</font>"  + detay3 +
					 "<br><font color=red>Dosi per :</font>" + detay4 +
					 "<br><font color=red>Ingredienti :</font>"  + detay5 +
					 "<br><font color=red>Preparazione :</font>" + detay6;
						

			textView = (TextView) findViewById(R.id.textTitle);
			detailsText = (TextView) findViewById(R.id.detay);
			tooltipText = (TextView) findViewById(R.id.tooltip_text);
			tooltip = (LinearLayout) findViewById(R.id.tooltip);
			// Parsed twice: the first pass turns escaped markup such as "&lt;b&gt;" into real
			// tags, the second renders them, so titles stored escaped show as formatting.
			textView.setText(Html.fromHtml(Html.fromHtml(detay1).toString()));
			detailsText.setText(Html.fromHtml(detay));
			// This lets the details view scroll its own text when the text is taller than the
			// view.
			detailsText.setMovementMethod(new ScrollingMovementMethod());
			

			photoView = (ImageView) findViewById(R.id.resimgoster);
			photoButton  = (ImageView) findViewById(R.id.bresim);
			// Glide loads the picture asynchronously into photoView, tied to this activity's
			// lifecycle.
			Glide.with(this).load(url).into(photoView);
			
			
			
			
			
			
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This is true only when the active network is Wi-Fi or mobile data. If there is no
			// active network, getType throws on null, and the catch treats that as offline.
			boolean isConnected = false;

			try {
				NetworkInfo net = cm.getActiveNetworkInfo();
				if (net.getType() == ConnectivityManager.TYPE_WIFI) {
					System.out.println(net.getTypeName());
					isConnected = true;
				}
				if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
					System.out.println(net.getTypeName());
					isConnected = true;
				}

			} catch (Exception e) {
				System.out.println("Exception at network connection....."
						+ e);
				isConnected = false;
			}
			
			if (isConnected) {
				
				// With no image name there is nothing to open, so the button and tooltip are
				// hidden on both the online and offline paths.
				if(detay2.equals("")){
					photoButton.setVisibility(View.INVISIBLE);
					tooltip.setVisibility(View.INVISIBLE);
					
				}else{
					 // Both timers start now and run in parallel. The tooltip appears after 3 s
					 // and is hidden again at 10 s, so it shows for about 7 s.
					 tooltip.setVisibility(View.INVISIBLE);
			         new CountDownTimer(3000, 1000) {
			             public void onTick(long millisUntilFinished) {}
			             
			             public void onFinish() {
			                 tooltip.setVisibility(View.VISIBLE);
			             }
			          }.start();
				
				
			   new CountDownTimer(10000, 1000) {
				 public void onTick(long millisUntilFinished) {}
				 
				 public void onFinish() {
				    tooltip.setVisibility(View.INVISIBLE);
				 }
				}.start();
				
				
				
				
					
				// This opens the picture screen with the same two extras and finishes this
				// activity, so going back from the picture does not return here.
				photoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					Intent intent = new Intent(WebResim.this, ResimGoster.class);
						intent.putExtra("itemid", itemId);
					intent.putExtra("resimurl", resimurl);
					startActivity(intent);
					finish();
					}
				});
					
			}
			}else {
				
				if(detay2.equals("")){
					photoButton.setVisibility(View.INVISIBLE);
					tooltip.setVisibility(View.INVISIBLE);
					
				}else{
					// Offline, the button gets a grey background and no click listener, so tapping
					// it does nothing. The tooltip appears at 3 s with yazi10, switches to yazi11
					// at 7 s and hides at 14 s.
					photoButton.setBackgroundResource(R.drawable.bhamgri);
					tooltip.setVisibility(View.INVISIBLE);
			         new CountDownTimer(3000, 1000) {
			             public void onTick(long millisUntilFinished) {}
			             
			             public void onFinish() {
			                 tooltip.setVisibility(View.VISIBLE);
			                 tooltipText.setText(R.string.yazi10);
			             }
			          }.start();
				
				
			   new CountDownTimer(7000, 1000) {
				 public void onTick(long millisUntilFinished) {}
				 
				 public void onFinish() {
				    tooltipText.setText(R.string.yazi11);
				    
				 }
				}.start();
				
				
				 new CountDownTimer(14000, 1000) {
					 public void onTick(long millisUntilFinished) {}
					 
					 public void onFinish() {
					    tooltip.setVisibility(View.INVISIBLE);
					 }
					}.start();
					
					
			}
			}
		}

	/**
	 * The dialog cannot be dismissed by tapping outside it. The later literal setMessage replaces
	 * the resource message. The positive button opens the store app link, and the negative button
	 * only closes the dialog.
	 */
	public final void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setMessage(R.string.yazi1);
		builder.setTitle("Rate");
		builder.setMessage("Please, rate the app at Google Play");
		builder.setCancelable(false);

		builder.setPositiveButton(R.string.yazi2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(new StringBuilder("market://details?id=")
						.append(getPackageName()).toString());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

				// NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
				myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					// This runs when no installed app handles the market: scheme; the same package
					// is then opened as a web page.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(new StringBuilder(
									"http://play.google.com/store/apps/details?id=")
									.append(getPackageName()).toString())));
				}
			}
		});

		builder.setNegativeButton(R.string.yazi3, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * This takes the activity explicitly so that anonymous listeners can call it with
	 * WebResim.this.
	 */
	public static void launchRateDialog(WebResim detaylar) {
			detaylar.showRateDialog();
		}
}
