package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.bumptech.glide.d_2
import com.mivorio.lwatch.viewmodel.MainViewModel

// Watches the list's scroll position and requests the next page once its end is visible.
suspend fun BottomReachedEffect(
    listState: LazyListState,
    viewModel: MainViewModel,
    selectedTab: MutableState<*>,
    primaryItems: State<List<*>?>,
    secondaryItems: State<List<*>?>
) {
    // Probe variant 0 emits Booleans to match the collector's cast. Collecting a snapshotFlow
    // suspends until the calling coroutine is cancelled.
    d_2.m(snapshotFlow(ListScrollProbe(listState, 0))).collect(
        BottomReachedCollector(viewModel, selectedTab, primaryItems, secondaryItems, 0))
}
