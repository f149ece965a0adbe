/*
 * Stand-in for Tappx's native ad (the Tappx SDK is not served here): no ad network; a placeholder
 * ad object is loaded at once and the listener told so on the main thread.
 */
package com.tappx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class TAPPXAdNative {

    private final TAPPXAdNativeObject nativeAdObject = new TAPPXAdNativeObject();

    public TAPPXAdNative(Activity activity, String key, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public TAPPXAdNativeObject getNativeAdObject() {
        return nativeAdObject;
    }
}
