package com.welvotor.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example of README.md (not one of the tests): starts the launcher activity, and when it
 * hands over, opens the screen it started and prints that screen's header and list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * Runs under JUnit with Robolectric but asserts nothing; it fails only if no screen starts
	 * within ten seconds or that screen lacks header_text or listView.
	 */
	@Test
	public void start() throws Exception {
		Screens.launch();
		Intent started = Screens.nextStarted();
		Class<? extends Activity> screenClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(screenClass, started).setup().get();

		System.out.println("== " + screenClass.getSimpleName() + ": " + ((TextView) screen.findViewById(R.id.header_text)).getText());
		ListView list = screen.findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			Cursor row = (Cursor) list.getItemAtPosition(i);
			System.out.println("  " + row.getString(row.getColumnIndexOrThrow("isim")));
		}
	}
}
