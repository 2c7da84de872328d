// Stand-in for the Kuaishou ad SDK's KsLoadManager (not served by any registry): a reward-video
// request answers on the main thread with the requested number of stand-in ads (result, then
// loaded, as the SDK calls them), or with error 40003 (no ad) when a test asked loads to fail; feed
// and native requests find no ad (the stand-in has none).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    static final int NO_AD = 40003;

    KsLoadManager() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    /** The stand-in has no template feed ads: the request finds none. */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        KsAdSDK.MAIN.post(() -> listener.onError(NO_AD, "no ad"));
    }

    /** The stand-in has no self-rendered ads: the request finds none. */
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        KsAdSDK.MAIN.post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsAdSDK.MAIN.post(() -> {
            if (KsAdSDK.takeFailure()) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(new KsRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
