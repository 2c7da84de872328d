// Stand-in for GroMore's MediationCustomInitConfig (CSJ/Pangle ad SDK, not served by any registry):
// the custom network's app id from the waterfall, handed to its init adapter.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;

    public MediationCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "MediationCustomInitConfig{appId=" + appId + "}";
    }
}
