// Stand-in for the DJX SDK: what the app's reward ad gave for an unlock.
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
    public final boolean success;

    public DJXRewardAdResult(boolean success) {
        this.success = success;
    }
}
