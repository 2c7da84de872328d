// Stand-in for ByteDance AppLog's InitConfig (not served by any registry): holds the settings the
// app gives it.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;
    private boolean androidIdEnabled = true;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setImeiEnable(boolean enable) { imeiEnable = enable; }
    public void setAutoTrackEnabled(boolean enable) { autoTrackEnabled = enable; }
    public void setLogEnable(boolean enable) { logEnable = enable; }
    public void setEnablePlay(boolean enable) { enablePlay = enable; }
    public String getAid() { return appId; }
    public String getChannel() { return channel; }
    public boolean isAutoTrackEnabled() { return autoTrackEnabled; }
    public boolean isAndroidIdEnabled() { return androidIdEnabled; }
}
