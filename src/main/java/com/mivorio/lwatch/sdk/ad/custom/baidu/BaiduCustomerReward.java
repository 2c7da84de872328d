/*
 * Adapts a Baidu rewarded-video ad to the mediation layer's custom reward loader. load builds a
 * new RewardVideoAd on a background thread and keeps it in mRewardVideoAd, which isReadyCondition,
 * showAd and the listener all read. The inner listener turns Baidu callbacks into the base class's
 * call* reports: load success, load failure, show, click, close, skip, completion and reward
 * verification. Load success carries the ECPM price when client bidding is active. showAd runs on
 * the UI thread and, under server bidding, sets a bid floor before showing; onDestroy drops the
 * ad.
 */
package com.mivorio.lwatch.sdk.ad.custom.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.mivorio.lwatch.sdk.ad.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BaiduCustomerReward extends MediationCustomRewardVideoLoader {

    // 百度广告
    public RewardVideoAd mRewardVideoAd;

    /**
     * True when the base class reports bidding type 1; onAdLoaded then passes a parsed price to
     * callLoadSuccess.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Asks the executor whether the current ad is ready and waits at most 500 ms; a timeout,
     * interruption or task exception is caught below and reported as not ready, as is a null
     * result.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        Callable<MediationConstant.AdIsReadyStatus> callable = new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // Reads the field once so the null check and isReady call use the same ad even if
                // load or onDestroy replaces it meanwhile.
                RewardVideoAd rewardVideoAd = mRewardVideoAd;
                if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        };
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.executor.submit(callable);
        try {
            // 等待结果返回
            MediationConstant.AdIsReadyStatus status = future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            }
            //如果获取到的值为空，返回没有ready
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果抛异常，返回没有ready
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * True when the base class reports bidding type 2; showAd then sets a bid floor from the ad's
     * ECPM level.
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    /**
     * Returns at once; the outcome arrives later through CustomRewardListener, whose onAdLoaded or
     * onAdFailed calls callLoadSuccess or callLoadFail.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String adId = config.getADNNetworkSlotId();
                RewardVideoAd.RewardVideoAdListener adListener = new CustomRewardListener();
                // Each load replaces the stored ad, so later readiness checks, shows and listener
                // price lookups use this newest instance.
                mRewardVideoAd = new RewardVideoAd(context, adId, adListener);
                mRewardVideoAd.load();
            }
        });
    }

    /**
     * Clearing the reference makes isReadyCondition answer not ready and turns a later showAd into
     * a no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("AdPrice", "onDestroy");
        mRewardVideoAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("AdPrice", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("AdPrice", "onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    /**
     * The null check runs inside the posted task, so an ad cleared by onDestroy before the task
     * runs is not shown.
     */
    @Override
    public void showAd(final Activity activity) {
        Log.i("AdPrice", "自定义的showAd");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    if (isServerBidding()) {
                        // The floor comes from this ad's own ECPM level string; an empty or
                        // non-integer level such as "12.5" sets no floor, and the ad still shows.
                        try {
                            // For example, a level of "350" sets a floor of 350 before show is
                            // called.
                            mRewardVideoAd.setBidFloor(Integer.parseInt(mRewardVideoAd.getECPMLevel()));
                        } catch (NumberFormatException e) {
                        }
                    }
                    // 激励视频广告展示
                    mRewardVideoAd.show();
                }
            }
        });
    }

    /**
     * Inner class, so each callback reaches the outer loader's mRewardVideoAd and its call*
     * reporting methods.
     */
    public class CustomRewardListener implements RewardVideoAd.RewardVideoAdListener {

        @Override
        public void onAdLoaded() {
            Log.i("AdPrice", "onAdLoaded");
            Log.e("AdPrice", "baidu ecpm=" + mRewardVideoAd.getECPMLevel());
            if (isClientBidding()) {
                // An empty level (no price known) bids 0.0.
                double price = 0.0;
                try {
                    // For example, a level of "350" reports 350.0 and "12.5" reports 12.5; text
                    // that is not a number leaves 0.0.
                    price = Double.parseDouble(mRewardVideoAd.getECPMLevel());
                } catch (NumberFormatException e) {
                }
                callLoadSuccess(price);
            } else {
                callLoadSuccess();
            }
        }

        @Override
        public void onAdShow() {
            Log.i("AdPrice", "onAdShow");
            callRewardVideoAdShow();
        }

        @Override
        public void onAdClick() {
            Log.i("AdPrice", "onAdClick");
            callRewardVideoAdClick();
        }

        @Override
        public void onAdClose(float playTime) {
            Log.i("AdPrice", "onAdClose" + playTime);
            callRewardVideoAdClosed();
        }

        @Override
        public void onAdFailed(String reason) {
            Log.i("AdPrice", "onAdFailed" + reason);
            // Every load failure is reported with code -1 plus the SDK's reason text.
            callLoadFail(-1, reason);
        }

        @Override
        public void onVideoDownloadSuccess() {
            // Video download results are only logged; neither success nor failure is reported to
            // the mediation layer.
            Log.i("AdPrice", "onVideoDownloadSuccess,isReady=" + mRewardVideoAd.isReady());
        }

        @Override
        public void onVideoDownloadFailed() {
            Log.i("AdPrice", "onVideoDownloadFailed");
        }

        @Override
        public void playCompletion() {
            Log.i("AdPrice", "playCompletion");
            callRewardVideoComplete();
        }

        @Override
        public void onAdSkip(float playTime) {
            Log.i("AdPrice", "onSkip: " + playTime);
            callRewardVideoSkippedVideo();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            Log.i("AdPrice", "onRewardVerify: " + rewardVerify);
            // Only the verify flag carries the SDK's result; the reward name is empty, the amount
            // is 0 and custom data is null.
            callRewardVideoRewardVerify(new MediationRewardItem() {
                @Override
                public String getRewardName() {
                    return "";
                }

                @Override
                public float getAmount() {
                    return 0;
                }

                @Override
                public boolean rewardVerify() {
                    return rewardVerify;
                }

                @Override
                public Map<String, Object> getCustomData() {
                    return null;
                }
            });
        }
    }
}
