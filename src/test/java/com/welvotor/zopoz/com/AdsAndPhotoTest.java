/*
 * Tests the ad screen Ads and the photo screen ResimGoster, which both end by starting WebSayfa
 * with the same itemid and finishing themselves. opensTheRecipe reads the next started intent, so
 * each check uses up one start, and a screen is only reused after its start has been read.
 * Screens.offline clears the active network for the rest of a test, so it is called after the
 * online cases.
 */
package com.welvotor.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPhotoTest {
	private static final String PHOTO = "http://www.mor.ninja/mobil/resimdroid.php?klasor=rezepte&resim=gulasch.png";

	/**
	 * The itemid "7" is passed as a string extra and is expected back unchanged on the recipe
	 * intent.
	 */
	private static Ads ads() {
		return Screens.start(Ads.class, "itemid", "7");
	}

	private static void opensTheRecipe(Activity screen, String itemId) {
		Intent recipe = Screens.started();
		assertEquals(WebSayfa.class.getName(), recipe.getComponent().getClassName());
		assertEquals(itemId, recipe.getStringExtra("itemid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onlineTheLoadedInterstitialIsShownAndItsCloseOpensTheRecipe() {
		// The recipe intent is read right after start, so the load, show and close chain has
		// already run by the time setup returns.
		opensTheRecipe(ads(), "7");
	}

	@Test
	public void anInterstitialThatReportsNoLoadGivesAToastAndTheRecipe() throws Exception {
		Ads ads = ads();
		// Drops the recipe start the ad screen already made during setup, so the check below sees
		// only the start caused by the direct listener call.
		shadowOf(Screens.context()).clearNextStartedActivities();
		// The listener is reached by reflection because InterstitialAd only exposes a setter for
		// it.
		Field listener = InterstitialAd.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((AdListener) listener.get(ads.interstitial)).onAdLoaded();

		assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
		opensTheRecipe(ads, "7");
	}

	@Test
	public void offlineOrClosedOrBackTheAdScreenOpensTheRecipe() {
		Ads ads = ads();
		ads.findViewById(R.id.kapat).performClick();
		opensTheRecipe(ads, "7");
		ads = ads();
		ads.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		opensTheRecipe(ads, "7");
		Screens.offline();
		opensTheRecipe(ads(), "7");
	}

	@Test
	public void onlineThePhotoScreenShowsTheImageServersPhotoUnderItsBanner() {
		ResimGoster photo = Screens.start(ResimGoster.class, "itemid", "1", "resimurl", PHOTO);

		BitmapDrawable image = Screens.photo((ImageView) photo.findViewById(R.id.resimgoster));
		assertNotNull(image);
		// Scaled to the view, in the 4:3 shape of the stand-in's gulasch.png.
		assertEquals(image.getBitmap().getWidth() * 3, image.getBitmap().getHeight() * 4);
		Screens.banner(photo);
	}

	@Test
	public void offlineOrClosedOrBackThePhotoScreenOpensTheRecipe() {
		ResimGoster photo = Screens.start(ResimGoster.class, "itemid", "1", "resimurl", PHOTO);
		photo.findViewById(R.id.kapat).performClick();
		opensTheRecipe(photo, "1");
		photo = Screens.start(ResimGoster.class, "itemid", "1", "resimurl", PHOTO);
		photo.onBackPressed();
		opensTheRecipe(photo, "1");
		// Once offline, a fresh ResimGoster opens the recipe straight from start, with no click.
		Screens.offline();
		opensTheRecipe(Screens.start(ResimGoster.class, "itemid", "1", "resimurl", PHOTO), "1");
	}
}
