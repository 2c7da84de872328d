// Stand-in for GroMore's MediationAdDislike (CSJ/Pangle ad SDK, not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {
}
