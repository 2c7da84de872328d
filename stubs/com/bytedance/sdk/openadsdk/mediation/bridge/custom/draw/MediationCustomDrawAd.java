// Stand-in for GroMore's MediationCustomDrawAd (CSJ/Pangle ad SDK, not served by any registry): a
// custom network's draw (full-screen video feed) ad; like a native ad, plus its video's reports.
// No custom draw loader is wired (see MediationCustomNativeAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

public abstract class MediationCustomDrawAd extends MediationCustomNativeAd {
    public void callVideoStart() {
    }

    public void callVideoPause() {
    }

    public void callVideoResume() {
    }

    public void callVideoCompleted() {
    }

    public void callVideoError(int code, String msg) {
    }
}
