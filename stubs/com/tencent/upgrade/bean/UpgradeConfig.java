// Stand-in for Tencent Shiply's upgrade SDK (no registry serves it): the app's keys and the
// downloader it fetches new versions with.
package com.tencent.upgrade.bean;

import com.tencent.upgrade.download.IDownloader;

public class UpgradeConfig {
    public final String appId;
    public final String appKey;
    public final IDownloader downloader;

    private UpgradeConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        downloader = b.downloader;
    }

    public static class Builder {
        private String appId, appKey;
        private IDownloader downloader;

        public Builder appId(String v) { appId = v; return this; }
        public Builder appKey(String v) { appKey = v; return this; }
        public Builder customDownloader(IDownloader v) { downloader = v; return this; }
        public UpgradeConfig build() { return new UpgradeConfig(this); }
    }
}
