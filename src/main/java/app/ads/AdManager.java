/*
 * Holds one shared instance that loads and shows interstitial ads from two networks, AdMob and
 * Facebook. setConfig supplies the unit and placement ids and setAdvertisement supplies the
 * server's choice of networks. loadInterstitial then hands a LoadFallback to dispatchLoad, which
 * picks one load strategy. Listener callbacks record which network finished loading in adMobLoaded
 * and facebookLoaded. setInterstitialCallback stores the caller's callback and at once tries to
 * show whichever ad is ready; onStart is sent when the ad closes or nothing can be shown, and
 * onStop when a Facebook ad is displayed.
 */
package app.ads;

import ads.facebook.FacebookAdListener;
import ads.facebook.FacebookAdManager;
import ads.facebook.FacebookInterstitialManager;

import android.app.Activity;
import android.text.TextUtils;

import app.listeners.ResultCallback;
import app.util.AppUtils;
import app.util.Logger;

import bazooka.admob.AdMobManager;
import bazooka.admob.NativeAdCache;

import com.bazooka.networklibs.core.model.Advertisement;

public class AdManager {
    /**
     * Created lazily by getInstance; every caller shares its state, including the loaded flags and
     * the callback.
     */
    private static AdManager instance;

    /**
     * Checked first by every load method and by showInterstitial; while false, loads return early
     * and showInterstitial calls onStart straight away.
     */
    private boolean enabled = true;
    /**
     * Only loadInterstitial and showInterstitial check this; the single-network load helpers look
     * at enabled alone.
     */
    private boolean interstitialEnabled = true;
    private AdConfig config;

    /**
     * Read only when dispatchLoad runs, so a new value from setAdvertisement affects the next
     * load, not one already in progress.
     */
    private Advertisement advertisement = null;

    /**
     * At most one of these two flags is true: each onAdLoaded sets its own flag and clears the
     * other, while failures either clear both or leave them as they were. showInterstitial reads
     * them to pick the network.
     */
    private boolean adMobLoaded = false;
    private boolean facebookLoaded = false;
    /**
     * Set by setInterstitialCallback and may be null; every use checks it before calling onStart
     * or onStop.
     */
    private ResultCallback interstitialCallback = null;

    private AdManager() {
        interstitialEnabled = true;
        adMobLoaded = false;
        facebookLoaded = false;
        interstitialCallback = null;
        advertisement = null;

        // Registers an empty listener
        FacebookAdManager.getInstance().setAdListener(new FacebookAdListener() {});
    }

    /**
     * dispatchLoad calls exactly one of these strategies per load, and loadInterstitial implements
     * them bound to its Activity.
     */
    private interface LoadFallback {
        /**
         * Single-network attempts with no fallback; a failure clears both loaded flags.
         */
        void loadAdMob();

        void loadFacebook();

        void loadAdMobOnly(); // AdMob first, then Facebook
        void loadFacebookThenAdMob(); // Facebook first, then AdMob
    }

    // Load order:
    // - no advertisement -> Facebook first, then AdMob
    // - both available -> if isTypeAdFirst and the country is a Facebook target, AdMob first then Facebook;
    //   if isTypeAdFirst and it is not, Facebook first then AdMob; otherwise AdMob first then Facebook
    // - only Facebook -> Facebook only; only AdMob -> AdMob only
    private void dispatchLoad(LoadFallback fallback) {
        // Without config there are no ids to load, so this returns without loading and without
        // firing any callback.
        if (config == null) return;
        if (!enabled) return;
        if (advertisement == null) {
            Logger.logInfo("AdManager", "CallLoadAd: \t advertisement = null, First load Facebook, fail load AdMob");
            fallback.loadFacebookThenAdMob();
        } else {
            if (advertisement.isAdMob() && advertisement.isFacebook()) {
                if (advertisement.isTypeAdFirst()) {
                    Logger.logInfo("AdManager", "CallLoadAd: \t  isTypeAdFirst = true");
                    // Example: a target list "VN,US" splits to ["VN","US"]; with getLocal() "US"
                    // the match succeeds and AdMob loads first. Matching is exact, so a list
                    // written "VN, US" yields " US", which does not equal "US".
                    String[] strings = splitCountries(advertisement.getListCountryFacebookTarget());
                    boolean isContainTargetFacebookCountry = containsCountry(advertisement.getLocal(), strings);
                    if (isContainTargetFacebookCountry) {
                        Logger.logInfo("AdManager", "CallLoadAd: \t  Load AdMob if fail load Facebook. isContainTargetFacebookCountry = true");
                        fallback.loadAdMobOnly();
                    } else {
                        Logger.logInfo("AdManager", "CallLoadAd: \t  Load Facebook if fail load AdMob");
                        fallback.loadFacebookThenAdMob();
                    }
                } else {
                    Logger.logInfo("AdManager", "CallLoadAd: \t  isTypeAdFirst = false, Load AdMob if fail load Facebook");
                    fallback.loadAdMobOnly();
                }
            } else if (advertisement.isFacebook()) {
                Logger.logInfo("AdManager", "CallLoadAd: \t  Load only Facebook");
                fallback.loadFacebook();
            } else if (advertisement.isAdMob()) {
                Logger.logInfo("AdManager", "CallLoadAd: \t  Load only AdMob");
                fallback.loadAdMob();
            }
        }
    }

    /**
     * The first call builds the instance, which also registers the empty Facebook ad listener.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
            Logger.logInfo("AdManager", "Create new AdManager");
        }
        return instance;
    }

    /**
     * Returns null rather than an empty array for a null or empty list; containsCountry treats
     * null as no match.
     */
    private String[] splitCountries(String targetCountries) {
        if (!TextUtils.isEmpty(targetCountries)) {
            return targetCountries.split(",");
        }
        return null;
    }

    /**
     * Case-sensitive equality against each entry, stopping at the first hit; an empty country or a
     * null or empty list gives false.
     */
    private boolean containsCountry(String country, String[] targetCountries) {
        boolean rs = false;
        if (!TextUtils.isEmpty(country) && targetCountries != null && targetCountries.length > 0) {
            for (String targetCountry : targetCountries) {
                if (targetCountry.equals(country)) {
                    rs = true;
                    break;
                }
            }
        }
        return rs;
    }

    /**
     * Attempts AdMob once with no further fallback, so the chain started by loadFacebookThenAdMob
     * ends here. The closed event returns control to the caller through onStart. Needs a non-null
     * config because the unit id is read without a check.
     */
    private void loadAdMobInterstitial(Activity activity) {
        Logger.logInfo("AdManager", "Start load initInterstitialAd AdMob");
        if (!enabled) return;

        AdMobManager.getInstance().setInterstitialListener(new AdMobManager.InterstitialListener() {
            @Override
            public void onAdFailedToLoad() {
                facebookLoaded = false;
                adMobLoaded = false;
                Logger.logInfo("AdManager", "Load initInterstitialAd AdMob Error");
            }

            @Override
            public void onAdLoaded() {
                facebookLoaded = false;
                adMobLoaded = true;
                Logger.logInfo("AdManager", "Load initInterstitialAd AdMob done");
            }

            @Override
            public void onAdClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStart();
                }
                Logger.logInfo("AdManager", "Close initInterstitialAd AdMob");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        AdMobManager.getInstance().loadInterstitial(activity, config.getAdUnit().getUnitId());
    }

    /**
     * Facebook counterpart of the AdMob helper: one attempt and no fallback, which also ends the
     * chain begun by loadAdMobOnly. Besides onStart on close, it sends onStop when the ad is
     * displayed.
     */
    private void loadFacebookInterstitial(Activity activity) {
        Logger.logInfo("AdManager", "Start load initInterstitialAd Facebook");
        if (!enabled) return;

        FacebookInterstitialManager.getInstance().setInterstitialListener(new FacebookInterstitialManager.InterstitialListener() {
            @Override
            public void onAdFailedToLoad() {
                facebookLoaded = false;
                adMobLoaded = false;
                Logger.logInfo("AdManager", "Load initInterstitialAd Facebook Error");
            }

            @Override
            public void onAdLoaded() {
                facebookLoaded = true;
                adMobLoaded = false;
                Logger.logInfo("AdManager", "Load initInterstitialAd Facebook done");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDisplayed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStop();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStart();
                }
                Logger.logInfo("AdManager", "Close initInterstitialAd Facebook");
            }
        });
        FacebookInterstitialManager.getInstance().loadInterstitial(activity, config.getFacebookUnit().getPlacementId());
    }

    // Loads Facebook first and falls back to AdMob on failure
    private void loadFacebookThenAdMob(Activity activity) {
        Logger.logInfo("AdManager", "Start load initInterstitialAd Facebook if fail then load initInterstitialAd AdMob");
        if (!enabled) return;

        FacebookInterstitialManager.getInstance().setInterstitialListener(new FacebookInterstitialManager.InterstitialListener() {
            @Override
            public void onAdFailedToLoad() {
                // Failure leaves both flags unchanged and passes the same Activity to the AdMob
                // helper; that helper never falls back to Facebook, so at most two attempts are
                // made.
                Logger.logInfo("AdManager", "Load initInterstitialAd Facebook Error");
                loadAdMobInterstitial(activity);
            }

            @Override
            public void onAdLoaded() {
                facebookLoaded = true;
                adMobLoaded = false;
                Logger.logInfo("AdManager", "Load initInterstitialAd Facebook done");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDisplayed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStop();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStart();
                }
                Logger.logInfo("AdManager", "Close initInterstitialAd Facebook");
            }
        });
        FacebookInterstitialManager.getInstance().loadInterstitial(activity, config.getFacebookUnit().getPlacementId());
    }

    /**
     * AdMob is checked first, though by the flag rule only one can be set. On every path where no
     * ad is shown, onStart is called at once so the caller isn't left waiting.
     */
    private void showInterstitial() {
        if (!enabled || !interstitialEnabled) {
            if (interstitialCallback != null) {
                interstitialCallback.onStart();
            }
        } else {
            Logger.logInfo("AdManager", "Show InterstitialAd: \t  Call Show Full " + "showInterstitialAdMob = " + adMobLoaded + " showInterstitialFacebook = " + facebookLoaded);
            if (adMobLoaded) {
                Logger.logInfo("AdManager", "Show InterstitialAd: \t  Show Full AdMob");
                AdMobManager.getInstance().showInterstitial();
            } else if (facebookLoaded) {
                Logger.logInfo("AdManager", "Show InterstitialAd: \t  Show Full Facebook");
                FacebookInterstitialManager.getInstance().showInterstitial();
            } else if (interstitialCallback != null) {
                interstitialCallback.onStart();
            }
        }
    }

    public void setTestDeviceId(String id) {
        NativeAdCache.getInstance().destroyNativeAd(id);
        FacebookAdManager.getInstance().setTestDeviceId(id);
        AdMobManager.getInstance().destroyBanner(id);
        FacebookInterstitialManager.getInstance().setTestDeviceId(id);
    }

    /**
     * Returns silently when disabled, when interstitials are off, or when AppUtils reports no
     * network. Otherwise the anonymous LoadFallback captures the Activity, so dispatchLoad can
     * choose a strategy without knowing it.
     */
    public void loadInterstitial(final Activity activity) {
        Logger.logInfo("AdManager", "Start load initInterstitialAd");
        if (!enabled) return;

        if (!interstitialEnabled || !AppUtils.isNetworkConnected(activity)) {
            Logger.logInfo("AdManager", "isShowFull = false or network not connect : Stop load initInterstitialAd");
            return;
        }

        dispatchLoad(new LoadFallback() {
            @Override
            public void loadAdMob() {
                loadAdMobInterstitial(activity);
            }

            @Override
            public void loadFacebook() {
                loadFacebookInterstitial(activity);
            }

            @Override
            public void loadAdMobOnly() {
                // The AdManager.this qualifier is required: unqualified, the name resolves to this
                // anonymous class's own no-argument method, and a call with an Activity would not
                // compile.
                AdManager.this.loadAdMobOnly(activity);
            }

            @Override
            public void loadFacebookThenAdMob() {
                AdManager.this.loadFacebookThenAdMob(activity);
            }
        });
    }

    /**
     * Must be set before loading; dispatchLoad does nothing while it is null, and the public
     * loadAdMobOnly dereferences it directly.
     */
    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * True after a Facebook load succeeded, until an AdMob success, or a failure reported by a
     * single-network helper, clears it.
     */
    public boolean isFacebookLoaded() {
        return facebookLoaded;
    }

    /**
     * AdMob is tried first; on failure loadFacebookInterstitial runs once, with no further
     * fallback. Because it is public it can be called outside dispatchLoad, and then the config
     * null check and the interstitialEnabled and network checks of loadInterstitial do not apply.
     */
    public void loadAdMobOnly(final Activity activity) {
        Logger.logInfo("AdManager", "Start load initInterstitialAd ADMOB");
        if (!enabled) return;

        AdMobManager.getInstance().setInterstitialListener(new AdMobManager.InterstitialListener() {
            @Override
            public void onAdFailedToLoad() {
                Logger.logInfo("AdManager", "Start load initInterstitialAd ADMOB > Failed > Load FACEBOOK");
                loadFacebookInterstitial(activity);
            }

            @Override
            public void onAdLoaded() {
                Logger.logInfo("AdManager", "Start load initInterstitialAd ADMOB > LOADED");
                facebookLoaded = false;
                adMobLoaded = true;
            }

            @Override
            public void onAdClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onStart();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        AdMobManager.getInstance().loadInterstitial(activity, config.getAdUnit().getUnitId());
    }

    /**
     * Setting the callback triggers showInterstitial immediately, so it should be passed only when
     * the ad is meant to appear; with null, the show still runs but no onStart or onStop is sent.
     */
    public void setInterstitialCallback(ResultCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
        showInterstitial();
    }
}
