// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

/** A sample ad: headline, body, call to action, icon, rating, advertiser and a plain media image. */
public class UnifiedNativeAd {
    private boolean destroyed;

    public UnifiedNativeAd(Context context) {}

    public String getHeadline() { return "Sample ad"; }
    public String getBody() { return "Stand-in native ad"; }
    public String getCallToAction() { return "Open"; }
    public String getAdvertiser() { return "Advertiser"; }
    public String getPrice() { return null; }
    public String getStore() { return null; }
    public Double getStarRating() { return 4.0; }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            public Drawable getDrawable() { return new ColorDrawable(Color.GRAY); }
            public Uri getUri() { return Uri.EMPTY; }
            public double getScale() { return 1; }
        };
    }

    public MediaContent getMediaContent() {
        return new MediaContent() {
            public float getAspectRatio() { return 16f / 9f; }
            public Drawable getMainImage() { return new ColorDrawable(Color.DKGRAY); }
        };
    }

    public void destroy() { destroyed = true; }

    public boolean isDestroyed() { return destroyed; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
