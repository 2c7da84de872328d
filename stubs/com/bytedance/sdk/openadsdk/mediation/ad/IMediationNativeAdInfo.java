// Stand-in for GroMore's IMediationNativeAdInfo (CSJ/Pangle ad SDK, not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationNativeAdInfo {
    int getAdImageMode();
}
