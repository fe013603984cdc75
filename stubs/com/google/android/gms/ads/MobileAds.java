// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String applicationId) { appId = applicationId; }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }
}
