// Stand-in for com.google.firebase:firebase-config (not served by any registry here): only the members this project calls.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

/** Settings of Remote Config: how often a fetch may reach the server. */
public class FirebaseRemoteConfigSettings {

    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchInterval;
    }

    public static class Builder {
        /** Twelve hours, Remote Config's default. */
        private long minimumFetchInterval = 12 * 60 * 60;

        /** Sets the minimum interval between fetches, in seconds; it must not be negative. */
        @NonNull
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. " + duration
                                + " is an invalid argument");
            }
            minimumFetchInterval = duration;
            return this;
        }

        @NonNull
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
