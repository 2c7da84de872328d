// Stand-in for GroMore's IMediationViewBinder (CSJ/Pangle ad SDK, not served by any registry): where
// in the app's native-ad layout the network's media view goes.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationViewBinder {
    int getMediaViewId();
}
