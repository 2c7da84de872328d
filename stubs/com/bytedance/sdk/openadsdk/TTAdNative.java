// Stand-in for the CSJ/Pangle ad SDK's TTAdNative with GroMore mediation (not served by any
// registry): each load answers on the main thread with a stand-in ad (load, then cached or render
// success, as the SDK calls them), or with error 20001 (no fill) when a test asked loads to fail.
// A reward-video load goes through the custom network that MediationWaterfall names, when it names one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_FILL = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        StandInAd.post(() -> {
            if (TTAdSdk.takeFailure()) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (MediationWaterfall.loadReward(context, slot, listener)) return;
        StandInAd.post(() -> {
            if (TTAdSdk.takeFailure()) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(context, slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandInAd.post(() -> {
            if (TTAdSdk.takeFailure()) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandInAd.post(() -> {
            if (TTAdSdk.takeFailure()) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTFeedAd(context, slot));
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandInAd.post(() -> {
            if (TTAdSdk.takeFailure()) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTDrawFeedAd(context, slot));
            listener.onDrawFeedAdLoad(ads);
        });
    }
}
