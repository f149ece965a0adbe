/*
 * Stand-in for Tappx's interstitial (the Tappx SDK is not served here): no ad network; the
 * placeholder interstitial is loaded at once and its listener told so on the main thread.
 */
package com.tappx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class TAPPXAdInterstitial {

    public static PublisherInterstitialAd Configure(Activity activity, String key,
            final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
        return new PublisherInterstitialAd();
    }

    public static boolean Show(PublisherInterstitialAd interstitial) {
        return interstitial != null;
    }
}
