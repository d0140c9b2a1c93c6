package com.welvotor.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static String[] storedIds() {
		Cursor ads = new DatabaseHelper(Screens.context()).getAds();
		ads.moveToFirst();
		return new String[] {ads.getString(1), ads.getString(2), ads.getString(3)};
	}

	@Test
	public void offlineStartStoresTheDefaultIdsAndOpensTheMainScreen() {
		Screens.offline();
		Screens.launch();

		Intent next = Screens.nextStarted();
		assertEquals(AnaAk.class.getName(), next.getComponent().getClassName());
		assertEquals("default-banner-id", storedIds()[0]);
		assertEquals("default-kare-id", storedIds()[1]);
		assertEquals("default-interstitial-id", storedIds()[2]);
	}

	@Test
	public void backOnSplashOpensTheMainScreen() {
		Screens.offline();
		Splash splash = Screens.launch();

		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(AnaAk.class.getName(), shadowOf(Screens.context()).getNextStartedActivity().getComponent().getClassName());
		Screens.nextStarted();
	}
}
