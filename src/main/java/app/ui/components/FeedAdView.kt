/*
 * Shows a feed ad inside one remembered FrameLayout while observing viewModel.startProgress as
 * ttFeedAd. A DisposableEffect keyed on Unit runs UiCallback once with the view model, container
 * and slotId. An AndroidView around the container appears only while ttFeedAd is non-null. A
 * LaunchedEffect keyed on ttFeedAd restarts AdLoadEffect on every change, sharing the same
 * container and isAdLoaded flag.
 */
package app.ui.components

import android.widget.FrameLayout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.callbacks.MultiActionLambda
import app.layout.UiCallback
import app.util.SpacerKt2
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun FeedAdView(
    viewModel: MainViewModel,
    slotId: String = "",
    width: Dp = 0.dp,
    height: Dp = 200.dp,
) {
    val context = LocalContext.current
    // Remembered so the effects and the AndroidView factory all work on the same view across
    // recompositions.
    val adContainer = remember { FrameLayout(context) }
    val isAdLoaded = remember { mutableStateOf(false) }
    // Starts as null, so nothing is shown until the LiveData emits.
    val ttFeedAd by viewModel.startProgress.observeAsState(null)

    DisposableEffect(Unit, UiCallback(2, viewModel, adContainer, slotId))

    // With the default width of 0.dp the view has zero width unless the caller passes one.
    if (ttFeedAd != null) {
        AndroidView(
            modifier = SpacerKt2.background(
                8,
                Modifier
                    .width(width)
                    .height(height),
                Color.White
            ),
            factory = MultiActionLambda(adContainer, 8)
        )
    }

    LaunchedEffect(ttFeedAd, AdLoadEffect(viewModel, adContainer, isAdLoaded))
}
