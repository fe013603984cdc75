/*
 * Keeps one shared banner view and one interstitial ad behind a lazily created singleton, and each
 * load, attach or show call does nothing while enabled is false. attachBanner asks loadBanner for
 * a medium-rectangle banner, reusing the current one if it has reported a load, and moves that
 * view into the given container. Banner callbacks record the latest event in bannerState and are
 * forwarded to bannerListener, and a closed banner requests a new ad. The interstitial is
 * recreated only when idle, requests its next ad after each close, and showInterstitial reports a
 * close to the listener when nothing is ready to show.
 */
package bazooka.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.Logger;
import app.util.TaskRunner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class AdMobManager {
    public AdView bannerView;
    /**
     * Latest event reported by the banner's listener; only onAdLoaded is tested, in loadBanner, to
     * decide whether the current view can be reused.
     */
    private AdState bannerState;
    /**
     * When false, attachBanner, loadBanner, loadInterstitial and showInterstitial return at once;
     * ads created earlier are left as they are.
     */
    public boolean enabled = true;
    public BannerListener bannerListener;
    public InterstitialAd interstitialAd;
    public InterstitialListener interstitialListener;
    private static AdMobManager instance;
    private HashMap<String, AdView> bannerViews = new HashMap();

    public AdMobManager() {
        this.bannerViews = new HashMap();
    }

    /**
     * Created on first use; later calls return the same manager, so banner and interstitial state
     * is shared across every caller.
     */
    public static AdMobManager getInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    private enum AdState {
        onAdClosed,
        onAdFailedToLoad,
        onAdLeftApplication,
        onAdLoaded,
        onAdOpened;
        private AdState() {
        }
    }

    /**
     * Finds the container by id under parent, clears it and puts the shared banner in it; a
     * missing container or a disabled manager leaves the screen unchanged. The view with that id
     * must be a LinearLayout, or the assignment's cast fails.
     */
    public void attachBanner(Activity activity, int id, View parent, String bannerId) {
        LinearLayout frAdMob = parent.findViewById(id);
        if (frAdMob != null && enabled) {
            frAdMob.removeAllViews();
            // This may return early and keep the banner already loaded, which is why the view is
            // detached from wherever it was shown before.
            loadBanner(activity, bannerId);
            // A view can have only one parent, and addView throws if the banner is still inside
            // another container.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            frAdMob.addView(bannerView);
        }
    }

    /**
     * Destroys the banner stored in bannerViews under keyManager and drops its entry; an unknown
     * key does nothing.
     */
    public void destroyBanner(String keyManager) {
        AdView adView = (AdView)this.bannerViews.get(keyManager);
        if(adView != null) {
            adView.destroy();
            this.bannerViews.remove(keyManager);
        }

    }

    /**
     * Builds a new 300x250 banner for bannerId and requests an ad, unless the current banner has
     * reported onAdLoaded, in which case it is kept and bannerId is ignored. Any other banner,
     * including one still waiting for its first event, is destroyed and replaced.
     */
    public void loadBanner(Activity activity, String bannerId) {
        if (!this.enabled) {
            return;
        }

        if (bannerView != null && bannerState == AdState.onAdLoaded) {
            return;
        }
        if (bannerView != null) {
            bannerView.destroy();
        }

        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerView.setAdUnitId(bannerId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.logInfo("AdMobAd", "iniAdView300x250 onAdClosed");
                bannerState = AdState.onAdClosed;
                if (bannerListener != null) {
                    bannerListener.onAdClosed();
                }
                // Requests a fresh ad into the same view after the user closes it; bannerState
                // stays onAdClosed until that load reports back.
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerView.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.logInfo("AdMobAd", "iniAdView300x250 onAdFailedToLoad");
                // No retry happens here; the next loadBanner call replaces the view because the
                // state is not onAdLoaded.
                bannerState = AdState.onAdFailedToLoad;
                if (bannerListener != null) {
                    bannerListener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.logInfo("AdMobAd", "iniAdView300x250 onAdLeftApplication");
                bannerState = AdState.onAdLeftApplication;
                if (bannerListener != null) {
                    bannerListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.logInfo("AdMobAd", "iniAdView300x250 onAdLoaded");
                bannerState = AdState.onAdLoaded;
                if (bannerListener != null) {
                    bannerListener.onAdLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.logInfo("AdMobAd", "iniAdView300x250 onAdOpened");
                bannerState = AdState.onAdOpened;
                if (bannerListener != null) {
                    bannerListener.onAdOpened();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    public void loadInterstitial(Activity activity, String interstitialId) {
        if (!enabled) return;
        // A new interstitial is made only when there is none or the current one is neither loading
        // nor loaded, so repeated calls never drop a pending request or a ready ad; interstitialId
        // is ignored otherwise.
        if (interstitialAd == null || (!interstitialAd.isLoading()
                && !interstitialAd.isLoaded())) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interstitialId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The same object requests its next ad right after closing, so a later
                    // showInterstitial can find one loaded.
                    interstitialAd.loadAd(adRequest);
                    if (interstitialListener != null) {
                        interstitialListener.onAdClosed();
                    }
                    Logger.logInfo("AdMobAd", "iniInterstitialAd onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailedToLoad();
                    }
                    Logger.logInfo("AdMobAd", "iniInterstitialAd onAdFailedToLoad");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (interstitialListener != null) {
                        interstitialListener.onAdLeftApplication();
                    }
                    Logger.logInfo("AdMobAd", "iniInterstitialAd onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialListener != null) {
                        interstitialListener.onAdLoaded();
                    }
                    Logger.logInfo("AdMobAd", "iniInterstitialAd onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (interstitialListener != null) {
                        interstitialListener.onAdOpened();
                    }
                    Logger.logInfo("AdMobAd", "iniInterstitialAd onAdOpened");
                }
            });
        }
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void showInterstitial() {
        if (!enabled) {
            return;
        }
        // The loaded check and the show run inside a TaskRunner task rather than directly in the
        // caller.
        TaskRunner.getInstance().runTask(new TaskRunner.Task() {
            @Override
            public void onRun() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }
            }
        });
    }

    /**
     * Receives the interstitial's events; onAdClosed also arrives from showInterstitial when no ad
     * was ready.
     */
    public interface InterstitialListener {
        void onAdFailedToLoad();

        void onAdClosed();

        void onAdLeftApplication();

        void onAdLoaded();

        void onAdOpened();
    }

    public interface BannerListener {
        void onAdFailedToLoad();

        void onAdClosed();

        void onAdLeftApplication();

        void onAdLoaded();

        void onAdOpened();
    }
}
