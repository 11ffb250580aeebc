// Stand-in for Google's Mobile Ads SDK (an ad service, not rebuilt here): every load succeeds at once,
// and show() opens a blank full-screen dialog in place of the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
        adListener.onAdOpened();
    }
}
