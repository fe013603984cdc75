// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A sample ad: headline, body, call to action, icon, rating and a plain media image. */
public class UnifiedNativeAd {
    private boolean destroyed;

    public UnifiedNativeAd(Context context) {}

    public String getHeadline() { return "Sample ad"; }
    public String getBody() { return "Stand-in native ad"; }
    public String getCallToAction() { return "Open"; }
    public String getPrice() { return null; }
    public String getStore() { return null; }
    public Double getStarRating() { return 4.0; }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            public Drawable getDrawable() { return new ColorDrawable(Color.GRAY); }
        };
    }

    public MediaContent getMediaContent() {
        return new MediaContent() {
            public Drawable getMainImage() { return new ColorDrawable(Color.DKGRAY); }
        };
    }

    public void destroy() { destroyed = true; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
