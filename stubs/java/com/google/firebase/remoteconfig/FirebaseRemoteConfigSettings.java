// Replacement for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is not
// served). The file-backed FirebaseRemoteConfig here reads its file on every fetch, so the minimum
// fetch interval the app sets has nothing to limit and is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
