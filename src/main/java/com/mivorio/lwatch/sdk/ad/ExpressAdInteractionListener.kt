/*
 * Render listener for feed express ads that only logs. Each of its four callbacks writes one debug
 * line under the CsjAd tag and changes no state.
 */
package com.mivorio.lwatch.sdk.ad

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

/**
 * Only logs render events. Unlike ShowFeedAdListener, it never attaches the rendered view to
 * a container.
 */
class ExpressAdInteractionListener : MediationExpressRenderListener {
    override fun onAdClick() {
        Log.d("CsjAd", "feed express click")
    }

    override fun onAdShow() {
        Log.d("CsjAd", "feed express show")
    }

    override fun onRenderSuccess(
        view: View,
        width: Float,
        height: Float,
        isExpress: Boolean,
    ) {
        Log.d("CsjAd", "feed express render success")
    }

    /**
     * The failure code and message are logged, and no retry or fallback follows.
     */
    override fun onRenderFail(view: View, msg: String, code: Int) {
        Log.d("CsjAd", "feed express render fail, errCode: $code, errMsg: $msg")
    }
}
