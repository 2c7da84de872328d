// Stand-in for GroMore's per-ad mediation manager (CSJ/Pangle ad SDK, not served by any registry):
// tells which network's ad was shown and at what eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    /** The stand-in's ads are express ads: the SDK renders them (render, then the render listener). */
    public boolean isExpress() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
