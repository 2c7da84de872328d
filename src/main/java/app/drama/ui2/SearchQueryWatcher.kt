/*
 * Only changed probe values reach the collector, because distinctUntilChanged drops repeats of the
 * last one.
 */
package app.drama.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import app.home2.ScrollCollector2
import app.ui.ListScrollProbe
import kotlinx.coroutines.flow.distinctUntilChanged

/** Collects the list's scroll flow into a [ScrollCollector2] bound to [query]. */
class SearchQueryWatcher(
    val listState: LazyListState,
    val onChange: (String, Boolean, Int, Boolean) -> Unit,
    val query: String
) {
    /**
     * Returns only on cancellation or failure, because snapshotFlow never completes by itself.
     */
    suspend fun watch() {
        snapshotFlow(ListScrollProbe(listState, 3))
            .distinctUntilChanged()
            .collect(ScrollCollector2(1, onChange, query))
    }
}
