// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLeftApplication() {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
    public void onAdClicked() {}
}
