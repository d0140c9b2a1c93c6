/*
 * Drives the list screens through their views: AnaAk lists categories, AltAk pages through one
 * category's recipes and AraAk lists search matches. Each screen is started with the string extras
 * the app passes between screens (katid, katisim, sayfano, sonsayfa, ara). Each outgoing start is
 * read back with Screens.started, which takes the next start not yet read. Calls to
 * Screens.offline stay at the end of a test, since the network stays gone from then on.
 */
package com.welvotor.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	private static String header(Activity screen) {
		return ((TextView) screen.findViewById(R.id.header_text)).getText().toString();
	}

	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.listView);
	}

	/**
	 * Rows are adapter cursor positions, and the isim column is looked up by name rather than by
	 * index.
	 */
	private static String row(Activity screen, int position) {
		Cursor row = (Cursor) list(screen).getItemAtPosition(position);
		return row.getString(row.getColumnIndexOrThrow("isim"));
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/**
	 * Returns the activity the tap started, or null when the tap started none.
	 */
	private static Intent tapAndGetStarted(Activity screen, int position) {
		Screens.tap(list(screen), position);
		return Screens.started();
	}

	/**
	 * Category 2 has 23 recipes, so with 20 per page sonsayfa is 2: page 1 holds the first 20 and
	 * page 2 the last 3.
	 */
	private static AltAk page(String page) {
		return Screens.start(AltAk.class, "katid", "2", "katisim", "Kuchen", "sayfano", page, "sonsayfa", "2");
	}

	/** The search dialog of butone: an empty keyword gives a toast only, a keyword opens AraAk. */
	private static void searches(Activity screen) {
		screen.findViewById(R.id.butone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Pressing the positive button with the field still empty is the empty-keyword case.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click left queued on the main looper before the toast and the started
		// intent are read.
		Screens.idle();
		assertEquals("You did not enter a keyword!", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.started());

		screen.findViewById(R.id.butone).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("salat");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent search = Screens.started();
		assertEquals(AraAk.class.getName(), search.getComponent().getClassName());
		assertEquals("salat", search.getStringExtra("ara"));
	}

	@Test
	public void theMainScreenListsCategoriesAndOpensTheFirstPageOfOne() {
		AnaAk main = Screens.start(AnaAk.class);

		assertEquals("Rezepte", header(main));
		assertEquals(3, list(main).getCount());
		assertEquals("Kuchen", row(main, 1));
		Screens.banner(main);
		Intent page = tapAndGetStarted(main, 1);
		assertEquals(AltAk.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("katid"));
		assertEquals("Kuchen", page.getStringExtra("katisim"));
		assertEquals("1", page.getStringExtra("sayfano"));
		assertEquals("2", page.getStringExtra("sonsayfa"));
		// Category 1 fits on one page, so its first page is also its last and sonsayfa is "1".
		assertEquals("1", tapAndGetStarted(main, 0).getStringExtra("sonsayfa"));
		Screens.shares(main);
		searches(main);
	}

	@Test
	public void backOnTheMainScreenAsksBeforeExitingAndNoStays() {
		AnaAk main = Screens.start(AnaAk.class);
		main.onBackPressed();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The quit dialog can't be cancelled by Back or an outside touch, so only its buttons
		// close it.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Do you want to quit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aCategoryIsPagedByTwentyWithNextAndPreviousHiddenAtTheEnds() {
		AltAk first = page("1");
		assertEquals("Recipes : 1/2", header(first));
		assertEquals(20, list(first).getCount());
		assertEquals("Kuchen Nr. 1", row(first, 0));
		// On the first page the previous button butond is hidden and next butonc is shown; on the
		// last page it is the other way round.
		assertEquals(View.INVISIBLE, visibility(first, R.id.butond));
		assertEquals(View.VISIBLE, visibility(first, R.id.butonc));
		Screens.banner(first);
		first.findViewById(R.id.butonc).performClick();
		Intent next = Screens.started();
		assertEquals("2", next.getStringExtra("sayfano"));
		assertEquals("2", next.getStringExtra("katid"));
		assertEquals("2", next.getStringExtra("sonsayfa"));
		// Paging replaces the screen: the old page finishes as the next one starts.
		assertTrue(first.isFinishing());

		AltAk last = page("2");
		// Page 2 holds the 3 recipes left after the first 20 of 23.
		assertEquals(3, list(last).getCount());
		assertEquals("Kuchen Nr. 21", row(last, 0));
		assertEquals(View.INVISIBLE, visibility(last, R.id.butonc));
		assertEquals(View.VISIBLE, visibility(last, R.id.butond));
		last.findViewById(R.id.butond).performClick();
		assertEquals("1", Screens.started().getStringExtra("sayfano"));

		AltAk back = page("2");
		back.findViewById(R.id.butona).performClick();
		assertTrue(back.isFinishing());
		Screens.shares(page("1"));
		searches(page("1"));
	}

	@Test
	public void aRecipeTapOnAPageGoesThroughTheAdScreenOnlyOnlineAndByChance() {
		Set<String> opened = new HashSet<>();
		// Whether a tap goes through Ads is chosen by chance, so taps repeat until both targets
		// have been seen, at most 100 times; row 1 of page 2 is recipe 25 either way.
		for (int i = 0; i < 100 && opened.size() < 2; i++) {
			Intent recipe = tapAndGetStarted(page("2"), 1);
			assertEquals("25", recipe.getStringExtra("itemid"));
			opened.add(recipe.getComponent().getClassName());
		}
		assertTrue(opened.contains(Ads.class.getName()));
		assertTrue(opened.contains(WebSayfa.class.getName()));

		Screens.offline();
		// Offline, twenty taps in a row all go straight to WebSayfa, so the ad screen is never
		// chosen without a network.
		for (int i = 0; i < 20; i++) {
			assertEquals(WebSayfa.class.getName(), tapAndGetStarted(page("2"), 1).getComponent().getClassName());
		}
	}

	@Test
	public void searchListsAtMostTwentyMatchesAndOpensThemThroughTheAdScreenByTheirId() {
		AraAk search = Screens.start(AraAk.class, "ara", "salat");
		assertEquals(4, list(search).getCount());
		assertEquals("Nudelsalat", row(search, 1));
		assertEquals(View.INVISIBLE, visibility(search, R.id.butone));
		assertEquals(View.INVISIBLE, visibility(search, R.id.butonc));
		assertEquals(View.INVISIBLE, visibility(search, R.id.butond));
		Screens.banner(search);
		// Row 1 is recipe 28 and goes through Ads, while row 0 goes straight to WebSayfa.
		Intent viaAd = tapAndGetStarted(search, 1);
		assertEquals(Ads.class.getName(), viaAd.getComponent().getClassName());
		assertEquals("28", viaAd.getStringExtra("itemid"));
		assertEquals(WebSayfa.class.getName(), tapAndGetStarted(search, 0).getComponent().getClassName());
		search.findViewById(R.id.butona).performClick();
		assertEquals(AnaAk.class.getName(), Screens.started().getComponent().getClassName());
		// On the search screen both butona and Back start AnaAk.
		search.onBackPressed();
		assertEquals(AnaAk.class.getName(), Screens.started().getComponent().getClassName());
		Screens.shares(search);

		// "kuchen" matches more recipes than the 20 listed, since category 2 alone has 23 named
		// Kuchen Nr. n.
		assertEquals(20, list(Screens.start(AraAk.class, "ara", "kuchen")).getCount());
		// A search with no match gives a toast instead of rows.
		Screens.start(AraAk.class, "ara", "zzz");
		assertEquals("No recipe found", ShadowToast.getTextOfLatestToast());

		Screens.offline();
		// The same row that went through Ads while online opens the recipe directly once offline.
		assertEquals(WebSayfa.class.getName(), tapAndGetStarted(search, 1).getComponent().getClassName());
	}
}
