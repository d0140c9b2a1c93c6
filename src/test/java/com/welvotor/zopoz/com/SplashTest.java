/*
 * Tests Splash, which fetches three ad ids (banner, kare, gecis) from the ad-control server and
 * stores them through DatabaseHelper. It then starts AnaAk from a background thread, so each check
 * waits for that start with Screens.nextStarted. The system property stubs.adcontrol names a file
 * the test writes for the server's answer. Tests that stop the server or change the property undo
 * this in finally.
 */
package com.welvotor.zopoz.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;

import app.database.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * getAds yields one row whose columns 1 to 3 hold banner, kare and gecis in that order.
	 */
	private static String[] storedIds() {
		Cursor ads = new DatabaseHelper(Screens.context()).getAds();
		ads.moveToFirst();
		return new String[] {ads.getString(1), ads.getString(2), ads.getString(3)};
	}

	private static void storeIds(String banner, String kare, String gecis) {
		new DatabaseHelper(Screens.context()).updateAds(banner, kare, gecis);
	}

	private static void startsTheMainScreen() {
		assertEquals(AnaAk.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void onlineStartStoresTheServersIdsAndLaterBannersUseThem() {
		Screens.launch();
		// The main screen is started from Splash's thread, so this polls for up to ten seconds.
		Intent next = Screens.nextStarted();

		assertArrayEquals(new String[] {"server-banner-id", "server-kare-id", "server-gecis-id"}, storedIds());
		// The main screen is built from the intent Splash started, and its banner uses the banner
		// id just stored.
		AnaAk main = Robolectric.buildActivity(AnaAk.class, next).setup().get();
		assertEquals("server-banner-id", Screens.banner(main).getAdUnitId());
	}

	@Test
	public void anEmptyBannerFromTheServerKeepsStoredIdsElseWritesTheDefaults() throws Exception {
		File data = File.createTempFile("adcontrol", ".properties");
		// Gives the app three empty ids.
		Files.write(data.toPath(), "com.welvotor.zopoz.com=,,".getBytes());
		System.setProperty("stubs.adcontrol", data.getPath());
		try {
			Screens.launch();
			startsTheMainScreen();
			// With nothing stored before, an empty banner leads to the default ids.
			assertArrayEquals(new String[] {"default-banner-id", "default-kare-id", "default-interstitial-id"}, storedIds());

			storeIds("kept-banner", "kept-kare", "kept-gecis");
			Screens.launch();
			startsTheMainScreen();
			// Once ids are stored, an empty banner leaves all three unchanged.
			assertArrayEquals(new String[] {"kept-banner", "kept-kare", "kept-gecis"}, storedIds());
		} finally {
			System.clearProperty("stubs.adcontrol");
		}
	}

	@Test
	public void theSameBannerFromTheServerChangesNothing() {
		storeIds("server-banner-id", "old-kare", "old-gecis");
		Screens.launch();
		startsTheMainScreen();

		// A banner equal to the stored one leaves kare and gecis as stored, even though the server
		// sent others.
		assertArrayEquals(new String[] {"server-banner-id", "old-kare", "old-gecis"}, storedIds());
	}

	@Test
	public void anUnreachableServerWritesTheDefaultIdsAndOpensTheMainScreen() throws Exception {
		// With the server stopped the request fails; it is restarted in finally for later tests in
		// the same JVM.
		StandInServers.stopAdControl();
		try {
			Screens.launch();
			startsTheMainScreen();
			assertArrayEquals(new String[] {"default-banner-id", "default-kare-id", "default-interstitial-id"}, storedIds());
		} finally {
			StandInServers.startAdControl();
		}
	}

	@Test
	public void offlineStartStoresTheDefaultIdsAndOpensTheMainScreen() {
		Screens.offline();
		Screens.launch();

		startsTheMainScreen();
		assertArrayEquals(new String[] {"default-banner-id", "default-kare-id", "default-interstitial-id"}, storedIds());
	}

	@Test
	public void backOnSplashOpensTheMainScreenOnce() throws Exception {
		Screens.offline();
		Splash splash = Screens.launch();

		// Back opens the main screen at once, before the thread has finished.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(AnaAk.class.getName(), Screens.started().getComponent().getClassName());
		// The timer thread still stores the default ids, and then opens no second main screen.
		for (int i = 0; i < 200 && !"default-banner-id".equals(storedIds()[0]); i++) {
			Thread.sleep(50);
		}
		// The extra wait after the ids appear lets the thread reach its own start step, which must
		// then start no second screen.
		Thread.sleep(500);
		Screens.idle();
		assertNull(Screens.started());
	}
}
