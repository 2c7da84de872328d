/*
 * Receives dislike-dialog events and ignores them; all three method bodies are empty.
 */
package com.mivorio.lwatch.sdk.ad

import com.bytedance.sdk.openadsdk.TTAdDislike

class DislikeCallback : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {

    }
    override fun onCancel() {

    }
    override fun onSelected(position: Int, value: String, enforce: Boolean) {

    }
}
