package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a prebuilt database shipped in the assets folder as the app's data store. On first run, or
 * after a version bump, the asset file is copied over the local database file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public SQLiteDatabase database;
	public final Context context;


	public static String dbPath = "";	
	public boolean upgradeNeeded = false;
	
    public DatabaseHelper(Context context) {
        // Version 2 is compared with the version stored in the file. A higher number here makes
        // onUpgrade set upgradeNeeded, so that refreshDatabase recopies the asset.
        super(context, "Dbon.db", null, 2);   
        // From API 17 the data directory comes from the application info. Older devices fall back
        // to the fixed /data/data path.
        if(Build.VERSION.SDK_INT >= 17){
        	dbPath = context.getApplicationInfo().dataDir + "/databases/";
		}else{
			dbPath = "/data/data/" + context.getPackageName() + "/databases/";
		}
        this.context = context; 
        // The copy has to happen before any open. Otherwise SQLiteOpenHelper would create an empty
        // file and onCreate would leave it without tables.
        checkDatabase();
        this.getReadableDatabase();
    }
    /**
     * Overwrites the local Dbon.db byte for byte with the asset copy. dbPath must already be set
     * and its databases folder must exist.
     */
    public final void copyDatabase() throws IOException {
		// Open the local db as the input stream
		InputStream myInput = context.getAssets().open("Dbon.db");
		// Path to the just created empty db		
		String outFileName = dbPath  + "Dbon.db";
		
		// Open the empty db as the empty Stream 
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer byte to inputfile to outputfile 
		byte[] buffer = new byte[1024];
		int lenght;
		// read returns -1 at the end of the stream. The loop stops on any value of zero or less.
		while((lenght = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, lenght);
		}
		//Close the stream 
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
    
    //Check if the database exist to prevent creation of a new one.
	public final void checkDatabase() {
		boolean dbExist = checkdb();		
		if(!dbExist){
			// Opening and closing once makes the helper create the databases folder and an empty
			// file, which the copy then overwrites.
			this.getReadableDatabase();
			this.close();
			
			try {
				copyDatabase();
			}catch(IOException e){
				// A failed copy stops the app, because every later query depends on this file.
				throw new Error("ErrorCopyingDataBase");
			}
		}			
	}
	
	//Check the database
	private boolean checkdb()
	{
		String myPath = dbPath + "Dbon.db";
		File dbFile = new File(myPath);
		return dbFile.exists();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	//Check open database if Open then close it first before continuing to prevent errors.
	@Override
	public synchronized void close()
	{
	    if(database != null){
	    	database.close();
	    }
	    super.close();  
	}
	
	
	/**
	 * Each query method opens its own read-only handle straight on the file and stores it in
	 * database. The cursor it returns stays valid only while that handle is open.
	 */
	public Cursor getCategories(){	
	
		database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null,SQLiteDatabase.OPEN_READONLY);
		String query = "SELECT * FROM kategori";
		return database.rawQuery(query, null);
	
	}
    /**
     * Has an effect only after onUpgrade ran, which happens on the getReadableDatabase call in the
     * constructor. The file is deleted so that checkDatabase sees it as missing and copies the
     * asset again.
     */
    public void refreshDatabase() throws IOException{
        // After a version upgrade, replace the local db with the copy from the assets folder.
        if(upgradeNeeded) {
            File dbFile = new File(dbPath + "Dbon.db");
            if (dbFile.exists()) {
            	dbFile.delete();
            }
            // Copy the bundled database from the assets folder.
            checkDatabase();

            upgradeNeeded = false;
        }
        
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Only records that an upgrade is needed. The actual swap waits for refreshDatabase,
    	// because the file is open inside this callback.
    	if (newVersion > oldVersion) {
            // Database version has changed.
            upgradeNeeded = true;
        }	
    }
    
    public Cursor getItemsByCategory(int id){
    	database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null,SQLiteDatabase.OPEN_READONLY);	    	
    	String query = "SELECT * FROM veriler where katid="+id;
    	return database.rawQuery(query, null);
    }

    public Cursor getItemsByCategoryPage(int id, int offset){   
    	database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null,SQLiteDatabase.OPEN_READONLY);    	
    	// LIMIT offset,20 returns 20 rows; for example, offset 40 gives rows 41 to 60 of the
    	// category.
    	String query = "SELECT * FROM veriler where katid="+id+" order by _id asc limit "+offset+",20"; 
    	return database.rawQuery(query, null);
    	 
    }

    public Cursor getItemById(int id){    	
    	database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null,SQLiteDatabase.OPEN_READONLY);
    	String query = "SELECT * FROM veriler where _id="+id;
    	return database.rawQuery(query, null);
    }
    
    public Cursor getAds(){
    database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null, SQLiteDatabase.OPEN_READONLY);
    String query = "SELECT * FROM ads where _id=1";
    return database.rawQuery(query,null);
    }
    
    /**
     * Changes only the single ads row with _id 1, the same row getAds reads.
     */
    public void updateAds(String banner, String kare, String gecis){
        SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("banner", banner);
    	values.put("kare", kare);
    	values.put("gecis",gecis);
    	db.update("ads",values,"_id='"+1+"'",null);
    	db.close();    	 
        }

    public Cursor searchItems(String keyword){
    	database = SQLiteDatabase.openDatabase(dbPath+"Dbon.db", null,SQLiteDatabase.OPEN_READONLY);
    	// The keyword is bound as a parameter and wrapped in % so that it matches anywhere in
    	// isim. At most 20 rows come back.
    	String query = "SELECT * FROM veriler where (isim LIKE ?) order by _id asc limit 20";
    	return database.rawQuery(query, new String[] {"%"+keyword+"%"});   	
    }
	
}
