// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
