// Stand-in for the CSJ/Pangle ad SDK's TTAdManager (not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
