// Stand-in for GroMore's MediationViewBinder (CSJ/Pangle ad SDK, not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder implements IMediationViewBinder {
    public final int mediaViewId;

    public MediationViewBinder(int mediaViewId) {
        this.mediaViewId = mediaViewId;
    }

    @Override
    public int getMediaViewId() {
        return mediaViewId;
    }
}
