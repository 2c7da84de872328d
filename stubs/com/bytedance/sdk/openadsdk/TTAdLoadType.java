// Stand-in for the CSJ/Pangle ad SDK's TTAdLoadType (not served by any registry).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
