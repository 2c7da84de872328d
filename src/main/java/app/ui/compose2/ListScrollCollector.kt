/*
 * Watches a lazy list's scroll through a snapshotFlow of ListScrollProbe(listState, 2). It
 * collects that flow with a BottomReachedCollector that holds the view model and three UI states.
 */
package app.ui.compose2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import app.ui.BottomReachedCollector
import app.ui.ListScrollProbe
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class ListScrollCollector(
    val listState: LazyListState,
    val viewModel: MainViewModel,
    val selectedState: MutableState<Int>,
    val visibleState: State<Boolean>,
    val offsetState: State<Offset?>
) {
    /**
     * snapshotFlow re-runs the probe whenever the snapshot state it reads changes. collect
     * suspends while the flow keeps emitting, so this call does not return until the flow ends or
     * its coroutine is cancelled.
     */
    suspend fun collectScroll() {
        com.bumptech.glide.d_2.m(
            snapshotFlow(ListScrollProbe(listState, 2))
        ).collect(
            BottomReachedCollector(
                viewModel,
                selectedState,
                visibleState,
                offsetState,
                1
            )
        )
    }
}
