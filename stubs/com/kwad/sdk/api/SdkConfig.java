// Stand-in for the Kuaishou ad SDK's SdkConfig (not served by any registry): keeps what the app sets.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final KsInitCallback initCallback;
    final KsInitCallback startCallback;

    private SdkConfig(Builder b) {
        appId = b.appId;
        initCallback = b.initCallback;
        startCallback = b.startCallback;
    }

    public static class Builder {
        private String appId;
        private KsInitCallback initCallback;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
