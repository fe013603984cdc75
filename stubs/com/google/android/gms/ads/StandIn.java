// Stand-in for Google Mobile Ads 19.x (play-services-ads, not served): no network; a load reports
// loaded on the main looper, a show reports opened then closed (a rewarded video also the reward).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts stand-in ad events to the main looper, as the SDK delivers them. */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) { MAIN.post(r); }
}
