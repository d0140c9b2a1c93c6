/*
 * Main screen: lists the categories from the bundled database. It shows a banner ad whose unit id
 * comes from the ads row, offers share and search buttons, and hides the paging buttons it shares
 * with the page layout. Tapping a category counts its items, works out how many 20-item pages it
 * needs and opens AltAk on page 1. Back asks for confirmation before ending the process.
 */
package com.welvotor.zopoz.com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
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

public class AnaAk extends Activity {
	public DatabaseHelper database;	
	public TextView selectedItemText; 
	public TextView headerText;
	

	@Override
	public void onBackPressed() {
		// Not cancelable, so the dialog closes only through its two buttons.
		AlertDialog.Builder alert = new AlertDialog.Builder(AnaAk.this);
		alert.setMessage(R.string.yazi1);
		alert.setCancelable(false);
		
		// Yes Button
		alert.setPositiveButton(R.string.yazi2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int i) {
				// Close all running activities and Application
				moveTaskToBack(true);
				// Kills this app's own process after moveTaskToBack has sent the task to the
				// background.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}

		});
		// No Button
		alert.setNegativeButton(R.string.yazi3, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int i) {
				// Do nothing if you press NO
				d.cancel();
			}

		});

		alert.create().show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ana_lay);
		
		headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(R.string.app_name);	
		
	
	   
	    // Database Creation
	    database=new DatabaseHelper(this);
	    AdSize adSize = AdSize.BANNER;
	    // Update database
	  				try {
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

					// Index 1 of the ads row is the banner unit id; the helper stays open here and
					// is closed just before the second helper below is created.
					String banner = data.getString(1);
					data.close();
	    
	    AdView adView = new AdView(this);
	    adView.setAdSize(adSize);
	    adView.setAdUnitId(banner);
	    RelativeLayout rl = (RelativeLayout) findViewById(R.id.bannerbolumu);
	    // Sizes the banner container to the banner's pixel height before the ad view is added.
	    int h = adSize.getHeightInPixels(this);
	    ViewGroup.LayoutParams lp = rl.getLayoutParams();
	    lp.height = h;
	    
	    rl.addView(adView);	  	
	    
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	    
		// Buttons
		
		Button butonb = (Button) findViewById(R.id.butonb);
		Button butonc = (Button) findViewById(R.id.butonc);
		Button butond = (Button) findViewById(R.id.butond);
		Button butone = (Button) findViewById(R.id.butone);
		// This screen has no pages, so the next and previous buttons from the shared layout stay
		// hidden.
		butonc.setVisibility(View.INVISIBLE);
		butond.setVisibility(View.INVISIBLE);
		
		butonb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				String uygulaya=getApplicationContext().getPackageName();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Shares plain text holding a store listing address built from the package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+uygulaya);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		
		butone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder alertSearch = new AlertDialog.Builder(AnaAk.this);
				alertSearch.setTitle(R.string.app_name);
				final EditText editSearch = new EditText(AnaAk.this);
				alertSearch.setView(editSearch);
				alertSearch.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String result = editSearch.getText().toString();
						// An empty keyword only shows a toast; otherwise the keyword goes to AraAk
						// as "ara" and this screen finishes, so back from the results does not
						// come here.
						if(TextUtils.isEmpty(result)) {
					        Toast.makeText(getApplicationContext(), "You did not enter a keyword!", Toast.LENGTH_LONG).show();
					        return;
					    }
						
					    Intent intent = getIntent();					    
					    Intent newactivity = new Intent(getApplicationContext(),AraAk.class);					    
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

			// Update database
			database.close();
			// A second helper repeats the refresh and open steps on the same file; refreshDatabase
			// acts only if this new instance's onUpgrade ran while its constructor opened the
			// database.
			database=new DatabaseHelper(this);
			try {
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
			        				     
		 
		 // Binds column isim of each kategori row to degera in activity_column; the cursor adapter
		 // needs kategori to have an _id column.
		 SimpleCursorAdapter myAdapter = new SimpleCursorAdapter(getApplicationContext(), 
				 R.layout.activity_column, database.getCategories(), from, to,SimpleCursorAdapter.FLAG_AUTO_REQUERY);
		 final ListView myList = (ListView)findViewById(R.id.listView);
		 myList.setAdapter(myAdapter);
		 
		 myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            // Re-runs the category query so that the clicked position maps to the same
		            // row; column 0 is the category id and column 1 its name.
		            Cursor selectedCategoryCursor = database.getCategories();
                    selectedCategoryCursor.moveToPosition(position);
		            String katid = selectedCategoryCursor.getString(0);
		            String katisim = selectedCategoryCursor.getString(1);
		            selectedCategoryCursor.close();
		            selectedItemText = (TextView) view.findViewById(R.id.degera);
		            int kategori = Integer.parseInt(katid);
		            // Kac sayfa oldugu tespit ediliyor
		            Cursor itemsCursor = database.getItemsByCategory(kategori);
		            // (n-1)/20 is integer division and the +1 turns it into a page count;
		            // String.valueOf of the double ends in ".0", which replace strips. For
		            // example, 45 items gives 44/20 = 2, then 3.0, so "3"; 40 items gives "2"; 0
		            // items gives (-1)/20 = 0 in Java, so "1".
		            String sonsayfa=String.valueOf(Math.floor((itemsCursor.getCount()-1)/20)+1).replace(".0","");
		            itemsCursor.close();
		                    // This screen is not finished, so back from AltAk's first page returns
		                    // to the category list.
		                    Intent newactivity = new Intent(getApplicationContext(),AltAk.class);
		                    newactivity.putExtra("katid", katid);
		                    newactivity.putExtra("katisim",katisim);
		                    newactivity.putExtra("sayfano", "1");
		                    newactivity.putExtra("sonsayfa", sonsayfa);
		                    startActivity(newactivity);
		        }

		 });
		 
		
		
		
} // Oncreate Finishes
}
