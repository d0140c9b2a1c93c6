package com.welvotor.zopoz.com;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

/** Starts screens the way the app does and waits for what they start. */
final class Screens {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Starts the launcher activity from the manifest's launcher intent. */
	static Splash launch() {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(Splash.class, launcher).setup().get();
	}

	/** Waits up to ten seconds for the next activity a screen or its thread starts. */
	static Intent nextStarted() {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(context()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertNotNull("no activity started", null);
		return null;
	}
}
