/*
 * Watches the grid's end-reached flag and passes each change to a SearchKeyCollector. It suspends
 * until the caller's coroutine is cancelled.
 */
package app.home2

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.mivorio.lwatch.viewmodel.DramaViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun loadMoreOnScroll(
    gridState: LazyGridState,
    dramaViewModel: DramaViewModel,
    loadingState: State<Any?>
) {
    // distinctUntilChanged drops repeated flags, so the collector runs once per flip.
    snapshotFlow(ScrollStateLambda(gridState, 1))
        .distinctUntilChanged()
        .collect(SearchKeyCollector(dramaViewModel, loadingState, 0))
}
