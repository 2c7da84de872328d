// Stand-in for the Kuaishou ad SDK's KsInterstitialAd (not served by any registry).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    int getECPM();

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);
}
