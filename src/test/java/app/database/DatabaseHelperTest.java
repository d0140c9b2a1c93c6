/*
 * Checks two paths through DatabaseHelper. On first construction it copies the bundled Dbon.db
 * into the app's databases folder. A local file with an older schema version is flagged through
 * upgradeNeeded and replaced only when refreshDatabase is called. The counts of 3 categories and
 * 23 items in category 2 come from the bundled database.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunCopiesTheBundledDatabase() {
		DatabaseHelper helper = new DatabaseHelper(context);

		assertTrue(new File(context.getApplicationInfo().dataDir + "/databases/Dbon.db").exists());
		assertFalse(helper.upgradeNeeded);
		assertEquals(3, helper.getCategories().getCount());
		assertEquals(23, helper.getItemsByCategory(2).getCount());
	}

	@Test
	public void anOlderLocalFileIsReplacedByTheAssetCopy() throws Exception {
		File file = new File(context.getApplicationInfo().dataDir + "/databases/Dbon.db");
		// The databases folder does not exist before any helper has run, so it is created first.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE kategori (_id INTEGER PRIMARY KEY, isim TEXT)");
		old.execSQL("INSERT INTO kategori (isim) VALUES ('old')");
		// Version 1 sits below the version 2 the refreshed file reports.
		old.setVersion(1);
		old.close();

		DatabaseHelper helper = new DatabaseHelper(context);
		assertTrue(helper.upgradeNeeded);
		helper.refreshDatabase();

		assertFalse(helper.upgradeNeeded);
		assertEquals(3, helper.getCategories().getCount());
		assertEquals(2, helper.getWritableDatabase().getVersion());
	}
}
