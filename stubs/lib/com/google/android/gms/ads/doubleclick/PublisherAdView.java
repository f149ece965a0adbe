/*
 * Stand-in for Google's banner view (the ads SDK is not served here): there is no ad network,
 * so the banner is a plain placeholder view that says "Ad".
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView showing fixed text here; the SDK's PublisherAdView is a ViewGroup that shows a loaded
 * ad.
 */
public class PublisherAdView extends TextView {

    public PublisherAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight(96);
    }
}
