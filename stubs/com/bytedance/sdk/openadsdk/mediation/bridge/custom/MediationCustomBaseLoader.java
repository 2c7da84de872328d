// Stand-in for GroMore's base of custom-network ad adapters (CSJ/Pangle ad SDK, not served by any
// registry): the SDK creates an adapter by class name from its waterfall, calls load, and hears
// the load's result and the ad's events through the call* methods.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import java.util.Map;

public abstract class MediationCustomBaseLoader {
    /** What the SDK hears from an adapter; the stand-in's wiring (MediationWaterfall) sets it. */
    public interface Events {
        /** price: the adapter's bid, negative when it gave none. */
        void loaded(double price);

        void loadFailed(int code, String msg);

        void shown();

        void clicked();

        void closed();

        void videoComplete();

        void videoError();

        void skipped();

        void rewardVerified(MediationRewardItem item);
    }

    private int biddingType;
    private Events events;

    /** The stand-in's wiring: the waterfall's bidding type and the SDK side that hears the adapter. */
    public void attach(int biddingType, Events events) {
        this.biddingType = biddingType;
        this.events = events;
    }

    protected Events events() {
        return events;
    }

    /** 1: client bidding (the adapter reports its price), 2: server bidding, else a fixed price. */
    public int getBiddingType() {
        return biddingType;
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void callLoadSuccess() {
        events.loaded(-1);
    }

    public void callLoadSuccess(double price) {
        events.loaded(price);
    }

    public void callLoadFail(int code, String msg) {
        events.loadFailed(code, msg);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
