// Stand-in for the CSJ/Pangle ad SDK's TTFeedAd with GroMore express rendering (not served by any
// registry): render() reports render success with the placeholder view, then its show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends StandInAd implements TTNativeAd {
    /** The placeholder's size in dp as the render reports it. */
    static final float WIDTH = 300f, HEIGHT = 200f;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /** Where an app that plays the ad's video itself reports the playback. */
    public interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoAutoStart();

        void reportVideoStart();

        void reportVideoPause(long position);

        void reportVideoContinue(long position);

        void reportVideoBreak(long position);

        void reportVideoFinish();

        void reportVideoError(long position, int errorCode, int extraCode);

        void reportVideoStartError(int errorCode, int extraCode);
    }

    public String getTitle() {
        return "Ad";
    }

    public View getAdView() {
        return view();
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener l = renderListener;
        if (l == null) return;
        l.onRenderSuccess(view(), WIDTH, HEIGHT, true);
        post(l::onAdShow);
    }
}
