// Stand-in for the CSJ/Pangle ad SDK's TTAdConfig (not served by any registry): keeps what the app sets.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String appId;
    public final boolean useMediation;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        useMediation = b.useMediation;
    }

    public static class Builder {
        private String appId;
        private boolean useMediation;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder themeStatus(int themeStatus) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
