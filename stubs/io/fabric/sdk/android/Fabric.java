// Stand-in for Fabric (io.fabric.sdk.android, not served): keeps the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;
    private final boolean debuggable;

    private Fabric(List<Kit> kits, boolean debuggable) { this.kits = kits; this.debuggable = debuggable; }

    /**
     * Unlike Fabric, this starts no kits: it only keeps the first instance given, and later ones
     * are dropped.
     */
    public static Fabric with(Fabric fabric) {
        if (singleton == null) singleton = fabric;
        return singleton;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        if (singleton != null) for (Kit k : singleton.kits) if (type.isInstance(k)) return type.cast(k);
        return null;
    }

    public static class Builder {
        private final List<Kit> kits = new ArrayList<>();
        private boolean debuggable;

        public Builder(Context context) {}

        public Builder kits(Kit... kits) { this.kits.addAll(Arrays.asList(kits)); return this; }
        public Builder debuggable(boolean enabled) { debuggable = enabled; return this; }
        public Fabric build() { return new Fabric(kits, debuggable); }
    }
}
