// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder b) {
        context = b.context; adUnitId = b.adUnitId; nativeListener = b.nativeListener; adListener = b.adListener;
    }

    /** The native ad goes to the unified listener first, then onAdLoaded to the ad listener. */
    public void loadAd(AdRequest request) {
        loading = true;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            loading = false;
            if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(context));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) { this.context = context; this.adUnitId = adUnitId; }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) { nativeListener = listener; return this; }
        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
