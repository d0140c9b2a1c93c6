package com.welvotor.zopoz.com;

import android.app.Activity;

/**
 * Back on the detail screens: finishes the screen, so the list beneath it shows again.
 */
public final class ExitHelper {

	/**
	 * Starts no screen, so only one already beneath this can show.
	 */
	public static void handleBack(Activity screen) {
		screen.finish();
	}
}
