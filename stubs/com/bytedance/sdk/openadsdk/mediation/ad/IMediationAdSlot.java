// Stand-in for GroMore's IMediationAdSlot (CSJ/Pangle ad SDK, not served by any registry): a
// request's mediation options as adapters read them.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
    boolean isMuted();
}
