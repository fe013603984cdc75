package ads.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/** One Facebook interstitial: a load reports loaded, a show reports displayed then closed (no network). */
public class FacebookInterstitialManager {
    private static FacebookInterstitialManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> testDeviceIds = new HashSet<>();
    private InterstitialListener listener;
    private String placementId;
    private boolean loaded;

    public static FacebookInterstitialManager getInstance() {
        if (instance == null) instance = new FacebookInterstitialManager();
        return instance;
    }

    public void setInterstitialListener(InterstitialListener listener) { this.listener = listener; }

    public void loadInterstitial(Activity activity, String placementId) {
        this.placementId = placementId;
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void showInterstitial() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed();
            if (listener != null) listener.onAdClosed();
        });
    }

    public void setTestDeviceId(String id) { testDeviceIds.add(id); }

    public interface InterstitialListener {
        void onAdFailedToLoad();
        void onAdLoaded();
        void onAdClicked();
        void onAdDisplayed();
        void onAdClosed();
    }
}
