// Stand-in for the DJX SDK: the app's side of unlocking a locked episode. The SDK starts the
// flow (unlockFlowStart); the app confirms or cancels; for METHOD_AD the SDK asks the app to show
// its reward ad (showCustomAd) and unlocks on a verified reward; unlockFlowEnd closes the flow
// (status null: unlocked).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import java.util.Map;

public interface IDJXDramaUnlockListener {
    enum UnlockErrorStatus { CANCEL, REWARD_FAILED }

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(DJXRewardAdResult result);
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> map);
}
