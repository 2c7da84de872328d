// Stand-in for the CSJ/Pangle ad SDK's TTRewardVideoAd (not served by any registry): showing it puts
// the placeholder over the activity and reports, in the SDK's order, show, video complete, the
// reward (verify, then arrived with the mediation's eCPM and network), and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TTRewardVideoAd extends StandInAd {
    /** The reward configured for the stand-in's reward slots. */
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "coins";
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showOver(activity);
        RewardAdInteractionListener l = listener;
        if (l == null) {
            post(this::hide);
            return;
        }
        post(l::onAdShow);
        post(l::onVideoComplete);
        post(() -> {
            l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
            Bundle extra = new Bundle();
            extra.putString("ecpm", ECPM);
            extra.putString("adnName", getMediationManager().getShowEcpm().getSdkName());
            extra.putInt("rewardAmount", REWARD_AMOUNT);
            extra.putString("rewardName", REWARD_NAME);
            l.onRewardArrived(true, 0, extra);
        });
        post(() -> {
            hide();
            l.onAdClose();
        });
    }
}
