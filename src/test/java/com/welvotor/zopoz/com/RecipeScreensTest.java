/*
 * Tests the recipe screens WebSayfa and WebResim and the buttons they share: butona closes, butonb
 * shares, butonc asks for a rating and bresim opens the photo screen ResimGoster. WebSayfa builds
 * its details from the recipe's fields, with styled title and bulleted ingredients. It also shows
 * a tooltip beside the photo button on a timed schedule, which tooltipAfter steps through by
 * advancing the main looper's clock. Offline, the photo button turns grey and starts nothing.
 * WebResim shows the photo itself and passes its resimurl extra on unchanged.
 */
package com.welvotor.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest {
	private static final String PHOTO = "http://www.mor.ninja/mobil/resimdroid.php?klasor=rezepte&resim=gulasch.png";

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Advances the main looper's clock, running the callbacks that fall due, then reports the
	 * tooltip's visibility; calls add up, so 3 and then 7 seconds reach the 10 second mark.
	 */
	private static int tooltipAfter(Activity screen, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return screen.findViewById(R.id.tooltip).getVisibility();
	}

	/** Rate on butonc: a dialog that can't be cancelled; yes opens the store, no closes it. */
	private static void rates(Activity screen) {
		screen.findViewById(R.id.butonc).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		assertEquals("Please, rate the app at Google Play", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Not cancelable, so only Yes or No can close the rating dialog.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(dialog.isShowing());
		// No only dismisses the dialog and starts nothing.
		assertNull(Screens.started());

		screen.findViewById(R.id.butonc).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent store = Screens.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Yes opens the market link of the app's own package.
		assertEquals("market://details?id=com.welvotor.zopoz.com", store.getDataString());
	}

	@Test
	public void aRecipeShowsItsTitleDetailsAndBannerAndHidesAMissingPhoto() {
		WebSayfa recipe = Screens.start(WebSayfa.class, "itemid", "2");

		assertEquals("Kartoffelsuppe klassisch", text(recipe, R.id.textTitle));
		Spanned title = (Spanned) ((TextView) recipe.findViewById(R.id.textTitle)).getText();
		// The title carries exactly one StyleSpan over its text.
		assertEquals(1, title.getSpans(0, title.length(), StyleSpan.class).length);
		String details = text(recipe, R.id.detay);
		// The details are labelled lines for time, calories, difficulty and ingredients, then one
		// line per ingredient, with the preparation last.
		assertTrue(details, details.startsWith("Zubereitungszeit : 40 min\nKalorien : 250 kcal\nSchwierigkeit : leicht\nZutaten : "));
		assertTrue(details, details.contains("\n1 kg Kartoffeln\n"));
		Spanned rendered = (Spanned) ((TextView) recipe.findViewById(R.id.detay)).getText();
		// The ingredient lines are rendered with bullet spans; recipe 2 gives two of them.
		assertEquals(2, rendered.getSpans(0, rendered.length(), BulletSpan.class).length);
		assertTrue(details, details.endsWith("Zubereitung : \nKartoffeln kochen und pürieren."));
		// Recipe 2 has no photo, so bresim is hidden and its tooltip stays hidden.
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.bresim).getVisibility());
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.tooltip).getVisibility());
		Screens.banner(recipe);
		Screens.shares(recipe);
		rates(recipe);

		recipe.findViewById(R.id.butona).performClick();
		assertTrue(recipe.isFinishing());
		WebSayfa other = Screens.start(WebSayfa.class, "itemid", "2");
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void onlineThePhotoButtonOpensThePhotoAndItsTooltipShowsFromThreeToTenSeconds() {
		WebSayfa recipe = Screens.start(WebSayfa.class, "itemid", "1");

		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.tooltip).getVisibility());
		// Hidden at start, shown at 3 seconds and hidden again at 10 (3 + 7).
		assertEquals(View.VISIBLE, tooltipAfter(recipe, 3));
		assertEquals(View.INVISIBLE, tooltipAfter(recipe, 7));
		recipe.findViewById(R.id.bresim).performClick();
		Intent photo = Screens.started();
		assertEquals(ResimGoster.class.getName(), photo.getComponent().getClassName());
		assertEquals("1", photo.getStringExtra("itemid"));
		assertEquals(PHOTO, photo.getStringExtra("resimurl"));
		// Opening the photo finishes the recipe screen, since the photo screen later opens the
		// recipe again.
		assertTrue(recipe.isFinishing());
	}

	@Test
	public void offlineThePhotoButtonTurnsGreyAndItsTooltipTellsWhy() {
		Screens.offline();
		WebSayfa recipe = Screens.start(WebSayfa.class, "itemid", "1");

		// The background is checked by the drawable resource it was created from.
		assertEquals(R.drawable.bhamgri, shadowOf(recipe.findViewById(R.id.bresim).getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.tooltip).getVisibility());
		assertEquals(View.VISIBLE, tooltipAfter(recipe, 3));
		assertEquals("Photos need an internet connection", text(recipe, R.id.tooltip_text));
		// At 7 seconds (3 + 4) the tooltip is still shown, now with its second message; at 14
		// seconds (7 + 7) it is hidden.
		assertEquals(View.VISIBLE, tooltipAfter(recipe, 4));
		assertEquals("Connect and open the recipe again", text(recipe, R.id.tooltip_text));
		assertEquals(View.INVISIBLE, tooltipAfter(recipe, 7));
		recipe.findViewById(R.id.bresim).performClick();
		// Offline the photo button starts nothing.
		assertNull(Screens.started());
	}

	@Test
	public void rateFallsBackToTheStoreWebPageWhenNothingOpensMarketLinks() {
		// The browser only resolves the web store address, and checkActivities makes a start fail
		// when nothing resolves the intent, so the market link fails and the screen must fall back
		// to the web address.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welvotor.zopoz.com"));
		shadowOf(Screens.context().getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(Screens.context()).checkActivities(true);
		WebSayfa recipe = Screens.start(WebSayfa.class, "itemid", "2");

		recipe.findViewById(R.id.butonc).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Only the data URI is compared, so the fallback intent needs to match by address alone.
		assertEquals(web.getData(), Screens.started().getData());
	}

	@Test
	public void thePhotoVariantShowsItsColumnsAndPhotoAndForwardsThePhotoUrl() {
		WebResim recipe = Screens.start(WebResim.class, "itemid", "1", "resimurl", "forwarded-url");

		assertEquals("Gulaschsuppe", text(recipe, R.id.textTitle));
		assertTrue(text(recipe, R.id.detay).startsWith("Cottura :Fleisch anbraten"));
		assertTrue(text(recipe, R.id.detay).endsWith("Preparazione :420 kcal"));
		// The photo arrives from the image server asynchronously, so Screens.photo polls until it
		// is set.
		assertNotNull(Screens.photo((ImageView) recipe.findViewById(R.id.resimgoster)));
		Screens.banner(recipe);
		Screens.shares(recipe);
		rates(recipe);
		recipe.findViewById(R.id.bresim).performClick();
		Intent photo = Screens.started();
		assertEquals(ResimGoster.class.getName(), photo.getComponent().getClassName());
		// resimurl is forwarded exactly as received, not rebuilt from the recipe.
		assertEquals("forwarded-url", photo.getStringExtra("resimurl"));
		recipe.onBackPressed();
		assertTrue(recipe.isFinishing());
	}

	@Test
	public void aPhotoTheImageServerLacksLeavesTheScreenWorking() throws Exception {
		// Recipe 3 names a photo the image server does not have.
		WebResim recipe = Screens.start(WebResim.class, "itemid", "3", "resimurl", "x");
		// About a second of running the main looper with pauses gives the failed load time to
		// finish before the view is checked.
		for (int i = 0; i < 20; i++) {
			Screens.idle();
			Thread.sleep(50);
		}
		// The failed load leaves the view without a drawable while the rest of the screen keeps
		// working.
		assertNull(((ImageView) recipe.findViewById(R.id.resimgoster)).getDrawable());
		assertEquals("Tomatensuppe", text(recipe, R.id.textTitle));
		recipe.findViewById(R.id.butona).performClick();
		assertTrue(recipe.isFinishing());
	}
}
