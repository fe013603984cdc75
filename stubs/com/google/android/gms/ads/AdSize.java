// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50), MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width, height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }

    /** Anchored adaptive banner: the given width, height between 50 and 90 dp in proportion to it. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 50f / 320f))));
    }

    public int getHeightInPixels(Context context) { return Math.round(height * context.getResources().getDisplayMetrics().density); }
}
