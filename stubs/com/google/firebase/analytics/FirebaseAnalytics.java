// Stand-in for Firebase Analytics (not served): sends nothing, keeps every logged event in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Names of the logged events, oldest first; parameters in the same order. */
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
        events.add(name);
        params.add(bundle);
    }
}
