// Stand-in for Tencent Shiply's upgrade SDK: a release the upgrade console publishes.
package com.tencent.upgrade.bean;

public class UpgradeStrategy {
    /** What the upgrade dialog shows. */
    public static class ClientInfo {
        public final String title;
        public final String description;

        public ClientInfo(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public final ClientInfo clientInfo;
    public final int versionCode;
    public final String downloadUrl;

    public UpgradeStrategy(ClientInfo clientInfo, int versionCode, String downloadUrl) {
        this.clientInfo = clientInfo;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }
}
