// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0, ADCHOICES_TOP_RIGHT = 1;
    private final int adChoicesPlacement;

    private NativeAdOptions(int placement) { adChoicesPlacement = placement; }

    public static final class Builder {
        private int placement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) { this.placement = placement; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(placement); }
    }
}
