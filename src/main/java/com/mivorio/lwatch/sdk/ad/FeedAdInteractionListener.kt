/*
 * Native feed-ad interaction listener whose three callbacks (click, creative click, show) only
 * write debug logs under the CsjAd tag. They keep no state and report no reward.
 */
package com.mivorio.lwatch.sdk.ad

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class FeedAdInteractionListener : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View, ad: TTNativeAd) {
        Log.d("CsjAd", "feed click")
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
        Log.d("CsjAd", "feed creative click")
    }

    override fun onAdShow(ad: TTNativeAd) {
        Log.d("CsjAd", "feed show")
    }
}
