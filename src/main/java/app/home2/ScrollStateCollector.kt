package app.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards scroll position changes of [listState] to a [ScrollCollector].
 */
class ScrollStateCollector(
    private val listState: LazyListState
) {

suspend fun run(scope: CoroutineScope) {
    // This emits only when the first visible index changes, not on pixel offsets within an item.
    snapshotFlow { listState.firstVisibleItemIndex }
        .collect(ScrollCollector(listState, 0))
}
}
