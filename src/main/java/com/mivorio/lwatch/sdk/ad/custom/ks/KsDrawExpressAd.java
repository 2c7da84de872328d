/*
 * Wraps a loaded Ks draw ad as a mediation express draw ad. The constructor maps the Ks
 * interaction type, marks the ad as express, keeps the application context and forwards the draw
 * ad's show, click and video events to the inherited mediation callbacks. render then builds the
 * view from the draw ad and reports success with the size given to the constructor, and
 * getExpressView returns that view. render has to run before onDestroy, which drops the draw ad.
 */
package com.mivorio.lwatch.sdk.ad.custom.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;
import com.kwad.sdk.api.KsDrawAd;

public class KsDrawExpressAd extends MediationCustomDrawAd {

    /**
     * Passed unchanged to callRenderSuccess; the draw view itself is not sized with them.
     */
    public final int expressWidth;
    public final int expressHeight;
    public Context context;
    public KsDrawAd drawAd;
    public View expressView;

    public KsDrawExpressAd(Context context, KsDrawAd drawAd, int expressWidth, int expressHeight) {
        this.drawAd = drawAd;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        // Maps Ks interaction type 1 to 4, 2 to 3 and anything else to -1, the same table as the
        // banner adapter.
        if (drawAd.getInteractionType() == 1) {
            setInteractionType(4);
        } else if (drawAd.getInteractionType() == 2) {
            setInteractionType(3);
        } else {
            setInteractionType(-1);
        }
        setExpressAd(true);
        // Keeps the application context rather than the given one; a null context leaves the field
        // null, and that null is later passed to getDrawView.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onVideoPlayStart() {
                callVideoStart();
            }

            @Override
            public void onVideoPlayResume() {
                callVideoResume();
            }

            @Override
            public void onVideoPlayPause() {
                callVideoPause();
            }

            @Override
            public void onVideoPlayError() {
                // Video errors carry the fixed code 9999, since the Ks callback supplies no error
                // details.
                callVideoError(9999, "error");
                Log.d("KsDrawExpressAd", "draw Ks --- onVideoPlayError。。。。");
            }

            @Override
            public void onVideoPlayEnd() {
                callVideoCompleted();
                Log.d("KsDrawExpressAd", "draw Ks --- onVideoPlayEnd。。。。");
            }
        });

    }

    @Override
    public View getExpressView() {
        return expressView;
    }

    @Override
    public void onDestroy() {
        // After this, render would throw a NullPointerException, so rendering has to happen first.
        drawAd = null;
    }

    @Override
    public void render() {
        // Each call builds a fresh draw view and reports success without checking it for null.
        expressView = drawAd.getDrawView(context);
        callRenderSuccess(expressWidth, expressHeight);

    }
}
