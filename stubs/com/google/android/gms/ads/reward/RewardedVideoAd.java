// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** Obtained from MobileAds.getRewardedVideoAdInstance (one per process here). */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    /** Plays the loaded video: opened, started, reward, completed, closed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener l = listener;
            if (l == null) return;
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
            l.onRewarded(new RewardItem() {
            });
            l.onRewardedVideoCompleted();
            l.onRewardedVideoAdClosed();
        });
    }
}
