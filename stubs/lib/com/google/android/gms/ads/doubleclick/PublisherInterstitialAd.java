/*
 * Stand-in for Google's interstitial ad (the ads SDK is not served here): a placeholder that
 * is loaded once it exists.
 */
package com.google.android.gms.ads.doubleclick;

/**
 * This has no members; the SDK class loads and shows an interstitial.
 */
public class PublisherInterstitialAd {
}
