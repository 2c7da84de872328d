// Stand-in for Tencent RFix: the parameters the app reports when it asks for a patch.
package com.tencent.rfix.lib;

import java.util.HashMap;
import java.util.Map;

public class RFixParams {
    public final String appId;
    public final String appKey;
    public final Map<String, String> properties = new HashMap<>();
    public String appVersion, deviceId, deviceManufacturer, deviceModel, userId;

    public RFixParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public RFixParams setAppVersion(String v) { appVersion = v; return this; }
    public RFixParams setDeviceId(String v) { deviceId = v; return this; }
    public RFixParams setDeviceManufacturer(String v) { deviceManufacturer = v; return this; }
    public RFixParams setDeviceModel(String v) { deviceModel = v; return this; }
    public RFixParams setUserId(String v) { userId = v; return this; }
    public RFixParams setCustomProperty(String key, String value) { properties.put(key, value); return this; }
}
