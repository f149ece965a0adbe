/*
 * Stand-in for Tappx's banner (the Tappx SDK is not served here): no ad network; the placeholder
 * banner is shown at the bottom of the activity at once.
 */
package com.tappx;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner {

    public static PublisherAdView ConfigureAndShowAtBottom(Activity activity, PublisherAdView banner,
            String key) {
        if (banner != null) {
            return banner;
        }
        banner = new PublisherAdView(activity);
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        return banner;
    }

    public static void Pause(PublisherAdView banner) {
    }

    public static void Resume(PublisherAdView banner) {
    }

    public static void Destroy(PublisherAdView banner) {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
