// Stand-in for GroMore's MediationCustomBannerLoader (CSJ/Pangle ad SDK, not served by any
// registry): a custom network's banner adapter, which hands the SDK its view.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    public abstract View getAdView();

    public void callBannerAdShow() {
        events().shown();
    }

    public void callBannerAdClick() {
        events().clicked();
    }

    public void callBannerAdClosed() {
        events().closed();
    }
}
