package ads.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/** One Facebook interstitial: a load reports loaded, a show reports displayed then closed, a show with none loaded only closed (no network). */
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

    /** As AdMobManager.showInterstitial: with nothing loaded the listener still gets onAdClosed, so the caller goes on. */
    public void showInterstitial() {
        boolean shown = loaded;
        loaded = false;
        handler.post(() -> {
            if (shown && listener != null) listener.onAdDisplayed();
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
