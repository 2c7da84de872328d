/*
 * Wraps a loaded Ks feed ad as a mediation express native ad. The constructor marks the ad as
 * express and attaches a listener that forwards clicks to callAdClick and only logs shows. render
 * asks the feed ad for its view and reports success or failure, and getExpressView returns that
 * view, which stays null until a render succeeds.
 */
package com.mivorio.lwatch.sdk.ad.custom.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;

public class KsFeedExpressAd extends MediationCustomNativeAd {

    public final KsFeedAd feedAd;
    public final Context context;
    public View expressView;

    /**
     * feedAd must not be null, because the listener is attached to it right here.
     */
    public KsFeedExpressAd(Context context, KsFeedAd feedAd) {
        this.feedAd = feedAd;
        this.context = context;
        setExpressAd(true);
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d("KsFeedExpressAd", "onADClicked");
                callAdClick();// 广告点击回调
            }

            @Override
            public void onAdShow() {
                // Shows are only logged; no show callback reaches the mediation SDK from here.
                Log.d("KsFeedExpressAd", "onADExposed");
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDislikeClicked() {
            }
        });
    }

    @Override
    public void render() {
        super.render();
        Log.d("KsFeedExpressAd", "render");
        if (feedAd != null) {
            expressView = feedAd.getFeedView(context);
            if (expressView != null) {
                // Success is reported with the fixed values -1.0F and -2.0F, not a measured size.
                callRenderSuccess(-1.0F, -2.0F);// 模板广告使用该方法返回渲染成功！
            } else {
                // A missing view and a missing feed ad both report failure code 111 with no view.
                callRenderFail(null, 111, "render fail"); // 返回模板广告渲染失败
            }
        } else {
            callRenderFail(null, 111, "render fail"); // 返回模板广告渲染失败
        }
    }

    @Override
    public View getExpressView() {
        return expressView;
    }
}
