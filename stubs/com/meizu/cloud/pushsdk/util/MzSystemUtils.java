// Stand-in for the Meizu push SDK's system helpers (not served by any registry).
package com.meizu.cloud.pushsdk.util;

import java.util.Locale;

public class MzSystemUtils {
    /** Whether the device is set up outside mainland China. */
    public static boolean isOverseas() {
        return !"CN".equals(Locale.getDefault().getCountry());
    }
}
