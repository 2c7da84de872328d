/*
 * Streams the first visible item's scroll offset into ScrollCollector2 mode 0, keeping the
 * referenced back-to-top flag current until cancelled.
 */
package app.home2

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref

suspend fun observeScrollPosition(
    gridState: LazyGridState,
    backToTopRef: Ref.ObjectRef<MutableState<Boolean>>
) {
    // snapshotFlow already skips equal consecutive offsets.
    snapshotFlow(ScrollStateLambda(gridState, 0))
        .collect(ScrollCollector2(0, gridState, backToTopRef))
}
