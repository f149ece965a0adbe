/*
 * Stand-in for Tappx's native ad layout (the Tappx SDK is not served here): a vertical layout
 * that keeps the views it is given and the ad it shows.
 */
package com.tappx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TAPPXAdNativeView extends LinearLayout {

    private View titleView;
    private View descriptionView;
    private View iconLogoView;
    private View rateView;
    private View callToActionView;
    private View priceView;
    private TAPPXAdNativeObject nativeAd;

    public TAPPXAdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public View getIconLogoView() {
        return iconLogoView;
    }

    public void setIconLogoView(View view) {
        iconLogoView = view;
    }

    public View getRateView() {
        return rateView;
    }

    public void setRateView(View view) {
        rateView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public void SetNativeAd(TAPPXAdNativeObject ad) {
        nativeAd = ad;
    }
}
