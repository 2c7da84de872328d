// Stand-in for Umeng's Xiaomi push channel (no registry serves it): registering with Xiaomi's
// push service, which only Xiaomi phones reach; the stand-in records the registration.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public final class MiPushRegistar {
    public static String registeredAppId;

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
        registeredAppId = appId;
        Log.d("MiPushRegistar", "register " + appId);
    }
}
