// Stand-in for the CSJ/Pangle ad SDK's entry point TTAdSdk with GroMore mediation (not served by any
// registry). init keeps the config; start reports success on the main thread; loads answer from
// the stand-in ads (no network).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean started;
    private static final TTAdManager MANAGER = new TTAdManager();
    /** Set by a test: the loads of the next ad requests fail with no fill (decremented per load). */
    public static int failNextLoads;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        StandInAd.post(() -> {
            if (config == null) {
                callback.fail(4000, "TTAdSdk.init was not called");
            } else {
                started = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean takeFailure() {
        if (failNextLoads <= 0) return false;
        failNextLoads--;
        return true;
    }
}
