// Stand-in for GroMore's waterfall of custom networks (CSJ/Pangle ad SDK with GroMore mediation, not
// served by any registry). The real SDK gets the waterfall from its ad console and creates the
// custom adapters it names by class name. Here the system property lwatch.gromore.waterfall.reward
// names one custom network for reward-video loads, as key=value pairs split by ';':
//   adn      the network's name as the mediation reports it (getShowEcpm's sdk name, the reward's adnName)
//   loader   the adapter's class, a MediationCustomRewardVideoLoader
//   slot     the network's ad slot id (MediationCustomServiceConfig.getADNNetworkSlotId)
//   init     (optional) the network's MediationCustomInitLoader: initializeADN runs once, loads wait
//            for its callInitSuccess
//   appId    (optional) the network's app id (MediationCustomInitConfig.getAppId)
//   bidding  (optional) the bidding type; 1 (client bidding): the adapter's price is the eCPM,
//            else the mediation's fixed eCPM
// The load's result and the ad's events come from the adapter's call* reports, on the main thread.
// Without the property, loads answer from the stand-in's own ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

final class MediationWaterfall {
    static final String PROPERTY = "lwatch.gromore.waterfall.";
    /** Each network's init adapter, made once. */
    private static final Map<String, MediationCustomInitLoader> INITS = new HashMap<>();

    private MediationWaterfall() {
    }

    /** The waterfall's entry for this kind of slot, or null when it names no custom network. */
    static Map<String, String> entry(String kind) {
        String value = System.getProperty(PROPERTY + kind);
        if (value == null || value.trim().isEmpty()) return null;
        Map<String, String> entry = new HashMap<>();
        for (String pair : value.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) entry.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return entry;
    }

    /** Loads a reward video through the waterfall's custom adapter; false when it names none. */
    static boolean loadReward(Context context, AdSlot slot, TTAdNative.RewardVideoAdListener listener) {
        Map<String, String> entry = entry("reward");
        if (entry == null) return false;
        MediationCustomRewardVideoLoader loader = create(entry.get("loader"));
        CustomRewardVideoAd ad = new CustomRewardVideoAd(context, slot, loader, entry.get("adn"), listener);
        String bidding = entry.get("bidding");
        loader.attach(bidding == null ? 0 : Integer.parseInt(bidding), ad);
        afterInit(context, entry, () -> loader.load(context, slot, new MediationCustomServiceConfig(entry)));
        return true;
    }

    /** Runs the load on the main thread once the entry's network is initialized. */
    private static void afterInit(Context context, Map<String, String> entry, Runnable load) {
        String initClass = entry.get("init");
        if (initClass == null) {
            StandInAd.post(load);
            return;
        }
        MediationCustomInitLoader init;
        boolean made;
        synchronized (INITS) {
            init = INITS.get(initClass);
            made = init == null;
            if (made) INITS.put(initClass, init = create(initClass));
        }
        init.whenInit(() -> StandInAd.post(load));
        if (made) init.initializeADN(context, new MediationCustomInitConfig(entry.get("appId")), new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("waterfall names no usable adapter: " + className, e);
        }
    }

    /** The reward video a custom adapter loaded: showing it shows the adapter's ad, whose reports reach the app. */
    static final class CustomRewardVideoAd extends TTRewardVideoAd implements MediationCustomBaseLoader.Events {
        private final MediationCustomRewardVideoLoader loader;
        private final String adn;
        private final TTAdNative.RewardVideoAdListener loadListener;
        private RewardAdInteractionListener listener;
        private String ecpm = ECPM;

        CustomRewardVideoAd(Context context, AdSlot slot, MediationCustomRewardVideoLoader loader, String adn,
                            TTAdNative.RewardVideoAdListener loadListener) {
            super(context, slot);
            this.loader = loader;
            this.adn = adn;
            this.loadListener = loadListener;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            loader.showAd(activity);
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return new MediationBaseManager(new MediationAdEcpmInfo(adn, slot == null ? null : slot.getCodeId(), ecpm));
        }

        private void on(Consumer<RewardAdInteractionListener> event) {
            post(() -> {
                if (listener != null) event.accept(listener);
            });
        }

        @Override
        public void loaded(double price) {
            if (price >= 0 && loader.getBiddingType() == 1) ecpm = String.valueOf(price);
            post(() -> {
                loadListener.onRewardVideoAdLoad(this);
                loadListener.onRewardVideoCached();
                loadListener.onRewardVideoCached(this);
            });
        }

        @Override
        public void loadFailed(int code, String msg) {
            post(() -> loadListener.onError(code, msg));
        }

        @Override
        public void shown() {
            on(RewardAdInteractionListener::onAdShow);
        }

        @Override
        public void clicked() {
            on(RewardAdInteractionListener::onAdVideoBarClick);
        }

        @Override
        public void closed() {
            on(RewardAdInteractionListener::onAdClose);
        }

        @Override
        public void videoComplete() {
            on(RewardAdInteractionListener::onVideoComplete);
        }

        @Override
        public void videoError() {
            on(RewardAdInteractionListener::onVideoError);
        }

        @Override
        public void skipped() {
            on(RewardAdInteractionListener::onSkippedVideo);
        }

        @Override
        public void rewardVerified(MediationRewardItem item) {
            int amount = (int) item.getAmount();
            on(l -> {
                l.onRewardVerify(item.rewardVerify(), amount, item.getRewardName(), 0, "");
                Bundle extra = new Bundle();
                extra.putString("ecpm", ecpm);
                extra.putString("adnName", adn);
                extra.putInt("rewardAmount", amount);
                extra.putString("rewardName", item.getRewardName());
                l.onRewardArrived(item.rewardVerify(), 0, extra);
            });
        }
    }
}
