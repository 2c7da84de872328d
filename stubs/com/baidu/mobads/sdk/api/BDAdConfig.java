// Stand-in for the Baidu mobile ads SDK's BDAdConfig (not served by any registry): the SDK's app
// settings; init brings the SDK up (no network) and tells the init listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final Builder b;

    private BDAdConfig(Builder b) {
        this.b = b;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public void init() {
        if (b.appsid == null || b.appsid.isEmpty()) {
            if (b.listener != null) b.listener.fail();
            return;
        }
        if (b.listener != null) b.listener.success();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
