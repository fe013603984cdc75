/*
 * Static helpers that read from the given activity: whether an active network is connected, the
 * default display's metrics, and px/dp conversion by the display density.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/** Network and screen-size helpers for ads.AdManager. */
public class AdUtils {
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float pxToDp(float px, Activity activity) {
        // Metrics are read again on each call; at density 2.0, 100 px gives 50 dp and dpToPx(50)
        // gives 100 px.
        return px / getDisplayMetrics(activity).density;
    }

    public static float dpToPx(float dp, Activity activity) {
        return dp * getDisplayMetrics(activity).density;
    }
}
