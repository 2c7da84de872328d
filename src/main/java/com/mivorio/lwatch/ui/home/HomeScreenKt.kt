/*
 * Shows a feed ad in Compose by placing a remembered FrameLayout inside a full-width row through
 * AndroidView. The row appears only while the view model's observed feed-ad content is non-null. A
 * launched effect puts each new ad into that container with showFeedAd. Small top-level helpers
 * read or write state values.
 */
package com.mivorio.lwatch.ui.home

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.mivorio.lwatch.sdk.ad.showFeedAd
import com.mivorio.lwatch.ui.components.FeedAdDisposable
import com.mivorio.lwatch.viewmodel.MainViewModel

private fun homeScreenFlag11(state: MutableState<Boolean>): Boolean = state.value

internal fun setHomeScreenFlag12(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun homeScreenText14(state: MutableState<String>): String = state.value

private fun homeScreenText17(state: MutableState<String>): String = state.value

private fun homeScreenFlag20(state: MutableState<Boolean>): Boolean = state.value

internal fun setHomeScreenFlag21(state: MutableState<Boolean>, value: Boolean) { state.value = value }

@Composable
fun FeedAdRow(mainViewModel: MainViewModel, adId: String) {
    // The !! throws if no activity is set when the row first composes.
    val activity = mainViewModel.activity.value!!

    val context = LocalContext.current

    // remember keeps one container across recompositions, so the effect, the disposal and
    // AndroidView all use the same view.
    val adContainer = remember { FrameLayout(context) }

    val showDialog = remember { mutableStateOf(false)  }

    val feedAdContentObserver = mainViewModel.feedAdContent.observeAsState()

    // Leaving, the row lets its ad go and asks for a fresh one for its slot.
    DisposableEffect(Unit) { FeedAdDisposable(mainViewModel, adContainer, adId) }

    // Keyed on the ad itself, so a new ad object restarts the effect, but recomposing with the
    // same ad does not show it again.
    LaunchedEffect(feedAdRowAd(feedAdContentObserver)) {
        if (feedAdRowAd(feedAdContentObserver) != null){
            mainViewModel.feedAdContent.value.showFeedAd(mainViewModel.activity.value!!, adContainer)
        }
    }

    // With no ad the row emits nothing and takes no space. Once an ad arrives, the row is 150 dp
    // tall with 16 dp padding.
    if (feedAdRowAd(feedAdContentObserver) != null) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The factory returns the remembered container, so the view placed there by showFeedAd
            // appears in the row.
            AndroidView({adContainer}, modifier = Modifier
                .fillMaxWidth()
                .height(150.dp))

        }
    }
}

/**
 * observeAsState starts from the LiveData's current value, so this returns null until an ad is
 * posted.
 */
private fun feedAdRowAd(state: State<TTFeedAd?>): TTFeedAd? = state.value

private fun feedAdRowFlag33(state: MutableState<Boolean>): Boolean = state.value

private fun setFeedAdRowFlag34(state: MutableState<Boolean>, value: Boolean) { state.value = value }
