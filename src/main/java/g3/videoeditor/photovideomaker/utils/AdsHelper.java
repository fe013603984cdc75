/*
 * Records the given analytics event through the shared AnalyticsManager with no extra parameters;
 * no ad code is called here.
 */
package g3.videoeditor.photovideomaker.utils;

import android.app.Activity;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;

public class AdsHelper {

    public static void showAd(Activity activity, AnalyticsEvent analyticsEvent) {
        AnalyticsManager.getInstance(activity).logEvent(analyticsEvent, null);
    }
}
