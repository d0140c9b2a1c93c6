/*
 * Lists one page of up to 20 items from a category and moves between pages by restarting itself.
 * The caller must pass katid, katisim, sayfano and sonsayfa as decimal strings. sayfano gives the
 * row offset for getItemsByCategoryPage and, together with sonsayfa, decides which paging buttons
 * show. A banner ad is filled from the ads row, and a search dialog hands off to AraAk. Tapping an
 * item opens WebSayfa for that item's id, sometimes going through the Ads screen first.
 */
package com.welvotor.zopoz.com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import app.database.DatabaseHelper;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class AltAk extends Activity {
	public DatabaseHelper database;
	/**
	 * Must agree with the fixed limit of 20 in getItemsByCategoryPage and the divisor 20 in
	 * AnaAk's page count, or offsets and page counts drift apart.
	 */
	public int pagesize = 20;
	public TextView selectedItemText;
	public TextView headerText;
	

	@Override
	public void onBackPressed() {
		// The next and previous buttons finish the current page before starting the new one, so
		// back from any page returns to whatever opened the first page, not to the prior page.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ana_lay);

		// Drawn once per screen in the range 0 to 5; since item clicks compare it with 2, every
		// click on this page either always goes through Ads or never does.
		final int randomNum = new Random().nextInt(6);
		
		
	    // Database Creation
	    database=new DatabaseHelper(this);
	    AdSize adSize = AdSize.BANNER;
	    // Update database
	  				try {
	  					// Replaces the database file from assets only when the helper's onUpgrade
	  					// flagged a version change while its constructor opened the database.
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

					// Index 1 of the ads row is used as the banner unit id; the helper is closed
					// right after, and the list queries below open the file again on their own.
					String banner = data.getString(1);
					data.close();
					database.close();
					AdView adView = new AdView(this);
					adView.setAdSize(adSize);
	  				adView.setAdUnitId(banner);
	  				RelativeLayout rl = (RelativeLayout) findViewById(R.id.bannerbolumu);
	  				// Sets the banner container's height to the banner's pixel height for this
	  				// screen density before the ad view is added.
	  				int h = adSize.getHeightInPixels(this);
	  				ViewGroup.LayoutParams lp = rl.getLayoutParams();
	  				lp.height = h;
	  				
	  				rl.addView(adView);	  				    
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
	    
	    
		// Button
		Button butona = (Button) findViewById(R.id.butona);
		Button butonb = (Button) findViewById(R.id.butonb);
		Button butonc = (Button) findViewById(R.id.butonc);
		Button butond = (Button) findViewById(R.id.butond);
		Button butone = (Button) findViewById(R.id.butone);
		
		Intent intent = getIntent();
		final String katid= intent.getStringExtra("katid");
		final String katisim= intent.getStringExtra("katisim");
		final String sonsayfa= intent.getStringExtra("sonsayfa");
		final String sayfano= intent.getStringExtra("sayfano");
		// Integer.parseInt throws NumberFormatException if any of these extras is missing or not a
		// whole number, so every caller must supply all three.
		final int kategori = Integer.parseInt(katid);
		final int sayfa_no = Integer.parseInt(sayfano);
		final int last_page = Integer.parseInt(sonsayfa);
		// Page 1 gives offset 0 and page 5 gives 80, so page n shows rows 20(n-1)+1 to 20n of the
		// category in _id order.
		final int rowOffset=sayfa_no*pagesize-pagesize;
		
		// In a single-page category both tests pass, so both paging buttons are hidden.
		if (sayfa_no==1){
			butond.setVisibility(View.INVISIBLE);
		}
		if (sayfa_no==last_page){
			butonc.setVisibility(View.INVISIBLE);
		}
		String category_name = getString(R.string.yazi12);
		headerText = (TextView) findViewById(R.id.header_text);
		// With sayfano "2" and sonsayfa "7", the header ends in " : 2/7".
		headerText.setText(category_name+" : "+sayfano+"/"+sonsayfa);
		
		butona.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});	
		
		butonb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Shares plain text holding a store listing address built from this app's package
				// name.
				String uygulaya=getApplicationContext().getPackageName();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+uygulaya);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		butonc.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {			
				// Starts a fresh copy of this screen with the page number plus one and the same
				// category extras; because the button is hidden on the last page, the page number
				// never goes past sonsayfa.
				String newpage=String.valueOf(Integer.parseInt(sayfano)+1);
				Intent newact = new Intent(AltAk.this,AltAk.class);				
			    newact.putExtra("katid", katid);
		        newact.putExtra("katisim", katisim);
		        newact.putExtra("sayfano", newpage);
		        newact.putExtra("sonsayfa", sonsayfa);
		                startActivity(newact);
		                finish();
			}
		});
		
		butond.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {			
				// Mirrors the next-page button with the page number minus one; the button is
				// hidden on page 1, so the page number never drops below 1.
				String newpage=String.valueOf(Integer.parseInt(sayfano)-1);
				Intent newact = new Intent(AltAk.this,AltAk.class);				
			    newact.putExtra("katid", katid);
		        newact.putExtra("katisim", katisim);
		        newact.putExtra("sayfano", newpage);
		        newact.putExtra("sonsayfa", sonsayfa);
		                startActivity(newact);
		                finish();
			}
		});
		
	    butone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder alertSearch = new AlertDialog.Builder(AltAk.this);
				alertSearch.setTitle(R.string.app_name);
				final EditText editSearch = new EditText(AltAk.this);
				alertSearch.setView(editSearch);
				alertSearch.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String result = editSearch.getText().toString();
						// An empty keyword shows a toast and returns, leaving this page open; the
						// dialog still closes.
						if(TextUtils.isEmpty(result)) {
					        Toast.makeText(getApplicationContext(), "You did not enter a keyword!", Toast.LENGTH_LONG).show();
					        return;
					    }
						
					    Intent intent = getIntent();					    
					    Intent newactivity = new Intent(getApplicationContext(),AraAk.class);					    
					    // The keyword goes to AraAk as the "ara" extra, and this page finishes.
					    newactivity.putExtra("ara",result);
					    startActivity(newactivity);
					    finish();
					}
				});
				
				alertSearch.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				alertSearch.create().show();
			}
		});					
	    
	    final String [] from = new String[] {"isim"};
        final int [] to = new int[]  {R.id.degera};
        // Each row binds column isim to degera; the cursor adapter also needs an _id column, which
        // SELECT * on veriler supplies.
        SimpleCursorAdapter myAdapter = new SimpleCursorAdapter(getApplicationContext(), 
        		R.layout.list_satir,  database.getItemsByCategoryPage(kategori,rowOffset), from, to,SimpleCursorAdapter.FLAG_AUTO_REQUERY);
		final ListView myList = (ListView)findViewById(R.id.listView);
		myList.setAdapter(myAdapter);
		 
		 myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            // Runs the same ordered query again so that position maps to the same row as
		            // in the list; column 0 is the item id passed on as "itemid".
		            Cursor selectedItemCursor = database.getItemsByCategoryPage(kategori,rowOffset);
                    selectedItemCursor.moveToPosition(position);
		            String idval = selectedItemCursor.getString(0);
		            String itemName = selectedItemCursor.getString(2);
		            selectedItemCursor.close();
		            // The helper's field holds only the connection opened for this lookup, so
		            // closing it leaves the list's cursor on its own connection.
		            database.close();
		            selectedItemText = (TextView) view.findViewById(R.id.degera);
		            
		            // Same connectivity test as in Ads: only Wi-Fi or mobile counts, and a null
		            // network falls into the catch.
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
		            
		            // With a connection and randomNum 2, the item opens through the Ads screen,
		            // which forwards the id to WebSayfa; this page is not finished, so back
		            // returns here.
		            if(randomNum==2){
		            		    Intent intent1 = new Intent(getApplicationContext(), Ads.class);					    
							    intent1.putExtra("itemid",idval);
							    startActivity(intent1);              
		            }else
		            {
		    		    Intent intent1 = new Intent(getApplicationContext(), WebSayfa.class);					    
					    intent1.putExtra("itemid",idval);
					    startActivity(intent1);
		            }
					
					} else {
		    		    Intent intent1 = new Intent(getApplicationContext(), WebSayfa.class);					    
					    intent1.putExtra("itemid",idval);
					    startActivity(intent1);
					}
		        }

		 });
		 
		

	} // end of oncreate

}
