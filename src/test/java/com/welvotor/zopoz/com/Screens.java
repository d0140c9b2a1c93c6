package com.welvotor.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app does and waits for what they start. */
final class Screens {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees no connection; Robolectric resets this for each
		// test.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Starts the launcher activity from the manifest's launcher intent. */
	static Splash launch() {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(Splash.class, launcher).setup().get();
	}

	/** Starts a screen with string extras given as name, value pairs. */
	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(context(), screen);
		// Extras must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup runs the screen through create, start, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tap(ListView list, int position) {
		// The row view is built by the adapter and never attached; for a cursor adapter the id is
		// the row's _id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** The screen's one banner, checked to sit in bannerbolumu at the banner's height. */
	static AdView banner(Activity screen) {
		ViewGroup bannerbolumu = screen.findViewById(R.id.bannerbolumu);
		assertEquals(1, bannerbolumu.getChildCount());
		// 50 dp times the display density, e.g. 50 * 1.5 = 75 px at density 1.5.
		assertEquals(AdSize.BANNER.getHeightInPixels(screen), bannerbolumu.getLayoutParams().height);
		return (AdView) bannerbolumu.getChildAt(0);
	}

	/** Taps butonb and checks that the store link of the app is shared as plain text. */
	static void shares(Activity screen) {
		screen.findViewById(R.id.butonb).performClick();
		Intent sent = started();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.welvotor.zopoz.com", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The next activity started so far, or null. */
	static Intent started() {
		// Each call takes the intent off Robolectric's queue, so a second call gives the next one.
		return shadowOf(context()).getNextStartedActivity();
	}

	/** Waits up to ten seconds for the next activity a screen or its thread starts. */
	static Intent nextStarted() {
		// 200 rounds of 50 ms: about ten seconds.
		for (int i = 0; i < 200; i++) {
			idle();
			Intent next = started();
			if (next != null) {
				return next;
			}
			pause();
		}
		// Always fails here; the return is never reached.
		assertNotNull("no activity started", null);
		return null;
	}

	/** Waits up to ten seconds for a photo to be loaded into the view; null if none came. */
	static BitmapDrawable photo(ImageView view) {
		// Only a BitmapDrawable counts, so another drawable set before the photo does not end the
		// wait.
		for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			idle();
			pause();
		}
		return view.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) view.getDrawable() : null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
