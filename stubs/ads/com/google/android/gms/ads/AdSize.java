/*
 * Stand-in for the ads SDK's ad size, under the names the app calls: m is the 320x50 dp banner and
 * a(Context) its height in pixels on the given display.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize m = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int a(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
