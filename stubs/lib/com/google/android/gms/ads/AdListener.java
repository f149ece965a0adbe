/*
 * Stand-in for Google's ad listener (the ads SDK is not served here): the callbacks that the
 * app's ad code overrides.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks exist here; the real listener also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
