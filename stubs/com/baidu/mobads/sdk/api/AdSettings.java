// Stand-in for the Baidu mobile ads SDK's AdSettings (not served by any registry): the SDK's
// version, as the mediation adapter reports it.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
