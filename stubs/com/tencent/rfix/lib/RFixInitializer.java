// Stand-in for Tencent RFix: asks the patch service for a patch for this app version. The
// stand-in's service publishes none, so the listener hears a successful config query with no
// patch, and nothing is downloaded or installed.
package com.tencent.rfix.lib;

import android.os.Handler;
import android.os.Looper;
import com.tencent.rfix.entry.DefaultRFixApplicationLike;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.loader.log.RFixLog;

public final class RFixInitializer {
    private RFixInitializer() {
    }

    public static void initialize(DefaultRFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        RFixLog.i("RFix", "initialize " + params.appId + " version " + params.appVersion);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConfig(true, 0, new PatchConfig(null)));
    }
}
