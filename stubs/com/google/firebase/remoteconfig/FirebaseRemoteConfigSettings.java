// Stand-in for Firebase Remote Config's settings (firebase-config 19.x, not served).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder b) { minimumFetchIntervalInSeconds = b.interval; }

    public static class Builder {
        private long interval = 43200;

        /**
         * Negative seconds are kept here, while Firebase's builder throws
         * IllegalArgumentException.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) { interval = seconds; return this; }
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(this); }
    }
}
