// Stand-in for Google Analytics v4's HitBuilders (not served).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> m = new HashMap<>();
            m.put("&t", "screenview");
            return m;
        }
    }
}
