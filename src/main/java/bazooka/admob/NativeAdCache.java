/*
 * Holds native ads in a map keyed by a caller-chosen string behind a lazily created singleton, and
 * lets callers destroy one by its key.
 */
package bazooka.admob;

import app.util.Logger;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeAdCache {
    private HashMap<String, UnifiedNativeAd> nativeAds;
    private static NativeAdCache instance;

    private NativeAdCache() {
        this.nativeAds = new HashMap();
        new ArrayList<>();
        this.nativeAds = new HashMap();
    }

    public static NativeAdCache getInstance() {
        if(instance == null) {
            instance = new NativeAdCache();
        }

        return instance;
    }

    /**
     * Removes the ad from the map before destroying it, so the cache no longer hands it out; a key
     * with no entry is ignored.
     */
    public void destroyNativeAd(String keyManager) {
        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd)this.nativeAds.get(keyManager);
        if(unifiedNativeAd != null) {
            Logger.logDebug("AdMobAdvanced", "destroy UnifiedNativeAd keyManager = " + keyManager + " \t unifiedNativeAdViewHashMap.size = " + this.nativeAds.size());
            this.nativeAds.remove(keyManager);
            unifiedNativeAd.destroy();
        }

    }
}
