// Stand-in for GroMore's IMediationPrivacyConfig (CSJ/Pangle ad SDK, not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isProgrammaticRecommend();
}
