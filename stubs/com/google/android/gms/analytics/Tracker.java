// Stand-in for Google Analytics v4's Tracker (not served): sends nothing, keeps every hit with the
// screen name set at the time.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public void setScreenName(String name) { screenName = name; }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        hits.add(hit);
    }
}
