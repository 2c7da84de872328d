package app.drama.ui2

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import app.home2.ScrollStateLambda
import kotlinx.coroutines.flow.distinctUntilChanged

/** Collects the grid's scroll flow and calls [onEnd] once the end is reached. */
class ScrollEndWatcher(
    val gridState: LazyGridState,
    val items: List<Any?>,
    val onEnd: (String, Boolean, Int, Boolean) -> Unit
) {
    /**
     * distinctUntilChanged drops repeated probe values, so the end check runs once per change
     * rather than on every snapshot.
     */
    suspend fun watch() {
        snapshotFlow(ScrollStateLambda(gridState, 3))
            .distinctUntilChanged()
            // FlowCollectorAdapter's kind 0: only a list longer than what is visible asks for more.
            .collect { isEnd -> if (isEnd as Boolean && items.size > gridState.layoutInfo.visibleItemsInfo.size) onEnd("", false, 21, false) }
    }
}
