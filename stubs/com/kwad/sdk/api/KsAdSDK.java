// Stand-in for the Kuaishou ad SDK's entry point KsAdSDK (not served by any registry): init and
// start report success to the config's callbacks on the main thread; loads answer from stand-in
// ads (no network).
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    /** Set by a test: the next this many ad requests find no ad (decremented per request). */
    public static int failNextLoads;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig.initCallback != null) MAIN.post(sdkConfig.initCallback::onSuccess);
        return true;
    }

    public static void start() {
        SdkConfig c = config;
        if (c == null || c.startCallback == null) return;
        MAIN.post(c.startCallback::onSuccess);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    static boolean takeFailure() {
        if (failNextLoads <= 0) return false;
        failNextLoads--;
        return true;
    }
}
