// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading, loaded;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public boolean isLoading() { return loading; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        loading = true;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /** Shows the loaded ad: opened, then closed once the "user" dismisses it. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdOpened();
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
