/*
 * Stand-in for the ads SDK's ad size: BANNER is the 320x50 dp banner and getHeightInPixels its
 * height in pixels on the given display.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	/**
	 * Keeps only the height; the SDK's BANNER also has width 320.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
