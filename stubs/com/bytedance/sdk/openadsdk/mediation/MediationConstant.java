// Stand-in for GroMore's MediationConstant (CSJ/Pangle ad SDK, not served by any registry): whether
// a custom network's ad is ready to show.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus { AD_IS_READY, AD_IS_NOT_READY }
}
