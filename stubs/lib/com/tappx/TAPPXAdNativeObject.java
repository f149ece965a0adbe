/*
 * Stand-in for Tappx's native ad content (the Tappx SDK is not served here): a plain placeholder
 * ad with a grey icon, no rating and no price.
 */
package com.tappx;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TAPPXAdNativeObject {

    public boolean IsLoaded() {
        return true;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Bitmap getIcon() {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GRAY);
        return icon;
    }

    public float getRate() {
        return 0;
    }

    public float getPrice() {
        return 0;
    }
}
