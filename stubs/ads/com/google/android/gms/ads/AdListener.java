/*
 * Stand-in for the ads SDK's ad listener: the callbacks the app overrides.
 */
package com.google.android.gms.ads;

/**
 * The SDK's listener also has onAdFailedToLoad.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
