/*
 * Shows one stored item as a detail screen and works like the picture variant, with a different
 * layout, a different column mapping and German labels. The picture is not loaded on this screen.
 * Instead, the image URL is built from the klasor resource and the row's image column and handed
 * to ResimGoster as "resimurl". The only intent extra read is the item id. The details text is
 * parsed with ListTagHandler, so list items in stored text are rendered as bullets, and the
 * network type and image column drive the photo button and the timed tooltip as in the other
 * screen.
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
import android.text.Editable;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.xml.sax.XMLReader;

public class WebSayfa extends AppCompatActivity
{
    public ImageView photoButton;
	public LinearLayout tooltip;
	public TextView textView, detailsText, tooltipText;
    public DatabaseHelper database;
    
    @Override
    public void onBackPressed() {
	// The back button also calls this method, so both paths go through ExitHelper the same way.
	ExitHelper.handleBack(this);
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.web_detay_ic);

			Intent intent = getIntent();
			// The "itemid" extra must be a numeric string; parseInt throws on null or non-digit
			// input before the layout is populated.
			final String itemId = intent.getStringExtra("itemid");
			int itemIdValue = Integer.parseInt(itemId);
			 
			 
			 database = new DatabaseHelper(this);
				 
			 try
				{
					// The refresh must run before the ad and item queries. An IOException becomes
					// an Error, so onCreate stops at this point.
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
				// Only the first ads row is read. If there are no rows, the getString calls below
				// throw.
				cursor.moveToFirst();

				String bannerId = cursor.getString(1);
				String kareId = cursor.getString(2);
				String interstitialId = cursor.getString(3);
				cursor.close();

				AdView mAdView = new AdView(this);
				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdUnitId(bannerId);

				// Include Layout
				RelativeLayout parent = (RelativeLayout) findViewById(R.id.bannerbolumu);
				ViewGroup.LayoutParams params = parent.getLayoutParams();
				
				// The slot's height is set to the banner's pixel height for this device before the
				// ad view is added.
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
					String uygadi = WebSayfa.this.getApplicationContext().getPackageName();
					// The shared text is the store page address with this app's package name
					// appended.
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
					launchRateDialog(WebSayfa.this);
				}
			});
			
			
			
			// An empty result for this id makes the getString calls below throw.
			Cursor itemCursor = database.getItemById(itemIdValue);
			itemCursor.moveToFirst();
			
			// The column mapping differs from the picture screen: 2 is the title, 3 is the image
			// name, 4 is the preparation text, 5 is the ingredients, and 6 to 8 are the three
			// leading labelled fields.
			String detay1 = itemCursor.getString(6); //zeit
			String detay2 = itemCursor.getString(7); //kal
			String detay3 = itemCursor.getString(8); //zorluk
			String detay4 = itemCursor.getString(2); //baslik
			String detay5 = itemCursor.getString(4); //desc
			String detay6 = itemCursor.getString(5); //zutaten
			String detay7 = itemCursor.getString(3); //resim
			itemCursor.close();
			
		
			// This is final because the photo button's listener captures it and sends it as the
			// "resimurl" extra.
			final String url = "http://www.mor.ninja/mobil/resimdroid.php?klasor="+ getString(R.string.klasor) + "&resim=" + detay7 ;
			
			
			// Values are inserted without escaping. The preparation text starts on its own line
			// after an extra break, and list markup in the ingredients or preparation reaches
			// ListTagHandler.
			String detay = "<font color=red><b>Zubereitungszeit : </b></font>" + detay1 + 
					 "<br><font color=red><b>Kalorien : </b></font>" + detay2 + 
					 "<br><font color=red><b>Schwierigkeit : </b></font>" + detay3 + 
					 "<br><font color=red><b>Zutaten : </b></font>"  + detay6 + 
					 "<br><font color=red><b>Zubereitung : </b></font>" + "<br>" + detay5 ;
						

			textView = (TextView) findViewById(R.id.textTitle);
			detailsText = (TextView) findViewById(R.id.detay);
			tooltipText = (TextView) findViewById(R.id.tooltip_text);
			tooltip = (LinearLayout) findViewById(R.id.tooltip);
			// The double parse renders titles stored as escaped markup, for example "&lt;b&gt;"
			// becomes bold.
			textView.setText(Html.fromHtml(Html.fromHtml(detay4).toString()));
			detailsText.setMovementMethod(new ScrollingMovementMethod());
			// There is no image getter, so any img tags in the text get no image source; unknown
			// tags that the parser hands on go to ListTagHandler.
			detailsText.setText(Html.fromHtml(detay, null,
					new WebSayfa.ListTagHandler()));
			

			ImageView photoView = (ImageView) findViewById(R.id.resimgoster);
			photoButton  = (ImageView) findViewById(R.id.bresim);
	        
			
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This is true only for a Wi-Fi or mobile active network. With no active network,
			// getType throws on null and the catch leaves it false.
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
				
				// With no image name, the button and tooltip are hidden whatever the connection.
				if(detay7.equals("")){
					photoButton.setVisibility(View.INVISIBLE);
					tooltip.setVisibility(View.INVISIBLE);
					
				}else{
					 // The parallel timers show the tooltip at 3 s and hide it at 10 s, so it
					 // shows for about 7 s.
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
				
				
				
				
					
				photoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					Intent intent = new Intent(WebSayfa.this, ResimGoster.class);
						intent.putExtra("itemid", itemId);
					// The URL built above is passed rather than an incoming extra, and finish
					// removes this screen from the back stack.
					intent.putExtra("resimurl", url);
					startActivity(intent);
					finish();
					}
				});
					
			}
			}else {
				
				if(detay7.equals("")){
					photoButton.setVisibility(View.INVISIBLE);
					tooltip.setVisibility(View.INVISIBLE);
					
				}else{
					// Offline, the button turns grey and has no click listener. The tooltip
					// appears at 3 s with yazi10, changes to yazi11 at 7 s and hides at 14 s.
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
	 * The dialog cannot be cancelled from outside, and the literal message replaces the resource
	 * one. The positive button opens the store app, and the negative button closes the dialog.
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

				// NO_HISTORY keeps the store screen off the back stack after the user leaves it.
				myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					// This is the fallback when nothing handles the market: scheme; it opens the
					// same package's store page in a browser.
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
	 * WebSayfa.this.
	 */
	public static void launchRateDialog(WebSayfa detaylar) {
			detaylar.showRateDialog();
		}

	 // Renders list tags: a line break after </ul>, a bullet before each <li>
	 public class ListTagHandler implements Html.TagHandler {

		    /**
		     * The parser calls this method for both the opening and the closing of each tag it
		     * passes on; other tags add nothing. For example, "<ul><li>A</li><li>B</li></ul>"
		     * yields "\n\t• A\n\t• B\n".
		     */
		    @Override
		    public void handleTag (final boolean opening, final String tag, final Editable output, final XMLReader xmlReader)
		    {
		        if(tag.equals("ul") && !opening) { 
		        	output.append("\n");
		        }
		        if(tag.equals("li") && opening) { output.append("\n\t• "); }
		    }
		}
	    
	 
}
