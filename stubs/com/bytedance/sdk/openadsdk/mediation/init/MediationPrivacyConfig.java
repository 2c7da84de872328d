// Stand-in for GroMore's MediationPrivacyConfig (CSJ/Pangle ad SDK, not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isProgrammaticRecommend() {
        return true;
    }
}
