// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (!destroyed && adListener != null) adListener.onAdLoaded(); });
    }

    public void destroy() { destroyed = true; removeAllViews(); }
}
