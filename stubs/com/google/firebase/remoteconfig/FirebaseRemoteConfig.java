// Stand-in for Firebase Remote Config 19.x (not served): no server, so a fetch succeeds with nothing
// new and every value comes from the defaults the app set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) { this.settings = settings; }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) this.defaults.putAll(defaults);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) { return Tasks.forResult(null); }

    public boolean activateFetched() { return false; }

    public String getString(String key) { Object v = defaults.get(key); return v == null ? "" : String.valueOf(v); }

    public long getLong(String key) {
        try { return (long) Double.parseDouble(getString(key)); } catch (NumberFormatException e) { return 0; }
    }
}
