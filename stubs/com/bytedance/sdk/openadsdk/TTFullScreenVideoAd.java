// Stand-in for the CSJ/Pangle ad SDK's TTFullScreenVideoAd (not served by any registry): showing it
// puts the placeholder over the activity and reports show, video complete and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        showOver(activity);
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            post(this::hide);
            return;
        }
        post(l::onAdShow);
        post(l::onVideoComplete);
        post(() -> {
            hide();
            l.onAdClose();
        });
    }
}
