// Stand-in for GroMore's MediationNativeToBannerListener (CSJ/Pangle ad SDK, not served by any
// registry): turns a native ad into a banner view; null leaves it to the SDK.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationNativeToBannerListener {
    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo adInfo) {
        return null;
    }
}
