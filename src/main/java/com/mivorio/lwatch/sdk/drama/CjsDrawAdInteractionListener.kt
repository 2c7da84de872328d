/*
 * Each of the three interaction callbacks throws a NullPointerException as soon as it is invoked,
 * so any click, creative click or show event reaching this listener throws.
 */
package com.mivorio.lwatch.sdk.drama

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class CjsDrawAdInteractionListener: TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View, ttNativeAd: TTNativeAd) {
        throw NullPointerException()
    }

    override fun onAdCreativeClick(view: View, ttNativeAd: TTNativeAd) {
        throw NullPointerException()
    }

    override fun onAdShow(ttNativeAd: TTNativeAd) {
        throw NullPointerException()
    }
}
