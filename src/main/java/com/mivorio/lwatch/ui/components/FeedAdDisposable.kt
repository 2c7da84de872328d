/*
 * Acts as a Compose DisposableEffect result. When the effect leaves composition, it clears the
 * view model's ad view, empties the container, and then asks for a new feed ad for the same slot.
 */
package com.mivorio.lwatch.ui.components

import android.widget.FrameLayout

import androidx.compose.runtime.DisposableEffectResult

import com.mivorio.lwatch.sdk.ad.loadFeedAd as loadFeedAd2
import com.mivorio.lwatch.viewmodel.MainViewModel

class FeedAdDisposable(
    private val viewModel: MainViewModel,
    private val adContainer: FrameLayout,
    private val adSlotId: String
) : DisposableEffectResult {
    override fun dispose() {
        val adView = viewModel.adViewLiveData
        adView.value = null
        adContainer.removeAllViews()
        val activity = viewModel.activity
        // This runs only after the old view is removed, so the container is already empty when the
        // request starts.
        loadFeedAd2(viewModel, adSlotId)
    }
}
