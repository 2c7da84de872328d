// Stand-in for the CSJ/Pangle ad SDK's CSJSplashAd (not served by any registry): showSplashView puts
// the placeholder in the container, reports the show, and closes after the splash countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

public class CSJSplashAd extends StandInAd {
    /** The splash countdown, as the SDK's skip button shows it. */
    static final long COUNTDOWN_MILLIS = 3000;
    /** closeType of a splash that ran its countdown out. */
    static final int CLOSE_COUNTDOWN = 2;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(view(), new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onSplashAdShow(this);
        postDelayed(() -> {
            hide();
            if (listener != null) listener.onSplashAdClose(this, CLOSE_COUNTDOWN);
        }, COUNTDOWN_MILLIS);
    }
}
