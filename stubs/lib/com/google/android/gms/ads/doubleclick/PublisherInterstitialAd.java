/*
 * Stand-in for Google's interstitial ad (the ads SDK is not served here): it only knows whether
 * it is loaded, which the placeholder always is.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {

    public boolean isLoaded() {
        return true;
    }
}
