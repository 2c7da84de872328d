// Stand-in for GroMore's MediationRewardItem (CSJ/Pangle ad SDK, not served by any registry): the
// reward a custom network's reward video reports.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    String getRewardName();

    float getAmount();

    boolean rewardVerify();

    Map<String, Object> getCustomData();
}
