/*
 * Singleton that forwards network checks, random numbers and touch scaling to AppUtils, and
 * loading display to LoadingManager. It keeps the activity passed to showLoading so hideLoading
 * can hand the same one to LoadingManager; calling hideLoading before any showLoading passes null.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.listener.TouchCallback;
import app.util.AppUtils;
import app.util.LoadingManager;

public class NetworkManager {
    private static NetworkManager instance;
    private Activity loadingActivity;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) instance = new NetworkManager();
        return instance;
    }

    public void setTouchListener(View view, TouchCallback callback) {
        AppUtils.setScaleOnTouch(view, callback::onTouch);
    }

    public boolean isNetworkAvailable(Context context) { return AppUtils.isNetworkConnected(context); }

    public void showLoading(Activity activity) {
        loadingActivity = activity;
        LoadingManager.getInstance().showLoading(activity);
    }

    public void hideLoading() { LoadingManager.getInstance().hideLoading(loadingActivity); }

    public int randomInt(int min, int max) { return AppUtils.randomInt(min, max); }
}
