// Stand-in for GroMore's MediationCustomServiceConfig (CSJ/Pangle ad SDK, not served by any
// registry): what the waterfall tells a custom adapter about the ad it loads (its entry's keys
// slot, subAdtype, adStyleType; see MediationWaterfall).
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public class MediationCustomServiceConfig {
    private final Map<String, String> entry;

    public MediationCustomServiceConfig(Map<String, String> entry) {
        this.entry = entry;
    }

    public String getADNNetworkSlotId() {
        return entry.get("slot");
    }

    public int getSubAdtype() {
        return number("subAdtype");
    }

    public int getAdStyleType() {
        return number("adStyleType");
    }

    private int number(String key) {
        String value = entry.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
