// Stand-in for GroMore's MediationCustomRewardVideoLoader (CSJ/Pangle ad SDK, not served by any
// registry): a custom network's reward-video adapter; its call* reports reach the app's
// TTRewardVideoAd listener (MediationWaterfall).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void callRewardVideoAdShow() {
        events().shown();
    }

    public void callRewardVideoAdClick() {
        events().clicked();
    }

    public void callRewardVideoAdClosed() {
        events().closed();
    }

    public void callRewardVideoComplete() {
        events().videoComplete();
    }

    public void callRewardVideoError() {
        events().videoError();
    }

    public void callRewardVideoSkippedVideo() {
        events().skipped();
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        events().rewardVerified(item);
    }
}
