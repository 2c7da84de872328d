// Stand-in for Umeng Share's PlatformConfig (not served by any registry): keeps each platform's
// keys and file-provider authority as the app sets them, for the share and auth stand-ins.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> keys = new HashMap<>();
    private static final Map<String, String> fileProviders = new HashMap<>();

    /** The keys set for a platform (WEIXIN: app id, secret), or null. */
    public static String[] getKeys(String platform) { return keys.get(platform); }
    public static void setWeixin(String appId, String secret) { keys.put("WEIXIN", new String[]{appId, secret}); }
    public static void setWXFileProvider(String authority) { fileProviders.put("WEIXIN", authority); }
    public static void setQQZone(String appId, String appKey) { keys.put("QQ", new String[]{appId, appKey}); }
    public static void setQQFileProvider(String authority) { fileProviders.put("QQ", authority); }
    public static void setSinaWeibo(String key, String secret, String redirectUrl) { keys.put("SINA", new String[]{key, secret, redirectUrl}); }
    public static void setSinaFileProvider(String authority) { fileProviders.put("SINA", authority); }
    public static void setDing(String key) { keys.put("DINGTALK", new String[]{key}); }
    public static void setDingFileProvider(String authority) { fileProviders.put("DINGTALK", authority); }
    public static void setBytedance(String key, String clientKey, String secret, String authority) {
        keys.put("BYTEDANCE", new String[]{key, clientKey, secret});
        fileProviders.put("BYTEDANCE", authority);
    }
    public static void setWXWork(String corpId, String secret, String agentId, String schema) { keys.put("WXWORK", new String[]{corpId, secret, agentId, schema}); }
    public static void setWXWorkFileProvider(String authority) { fileProviders.put("WXWORK", authority); }
    public static void setHonor(String appId, String secret) { keys.put("HONOR", new String[]{appId, secret}); }
}
