// Stand-in for the Baidu mobile ads SDK's RewardVideoAd (not served by any registry): load answers
// on the main thread (loaded, video downloaded); show (once per ad; the SDK plays in its own
// activity, the stand-in draws nothing) reports, in the SDK's order, show, reward verify, play
// completion and close. There is no auction: the bid floor changes nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    /** The eCPM level (in fen) the stand-in's ads bid. */
    static final String ECPM_LEVEL = "800";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RewardVideoAdListener listener;
    private boolean loaded, shown;

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playTime);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playTime);

        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public String getECPMLevel() {
        return ECPM_LEVEL;
    }

    public void setBidFloor(int floor) {
    }

    public void show() {
        if (!isReady()) return;
        shown = true;
        MAIN.post(listener::onAdShow);
        MAIN.post(() -> listener.onRewardVerify(true));
        MAIN.post(listener::playCompletion);
        MAIN.post(() -> listener.onAdClose(15f));
    }
}
