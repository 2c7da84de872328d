// Stand-in for the ByteDance short-drama SDK's entry point (not served by any registry).
// The service is there once the SDK has started.
package com.bytedance.sdk.djx;

public class DJXSdk {
    private static IDJXService service;

    public static IDJXService service() {
        return service;
    }
}
