/*
 * Suspends while collecting a snapshotFlow over ListScrollProbe(listState, 5), passing each
 * emitted value to ScrollCollector(listState, 1) until the calling coroutine is cancelled.
 */
package profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import app.home2.ScrollCollector
import app.ui.ListScrollProbe

/**
 * 文件作用：监听列表状态的协程体。
 * 主要逻辑：以 ListScrollProbe(listState, 5) 构造 snapshotFlow，交给 ScrollCollector(listState, 1) 收集。
 */
suspend fun scrollPositionCollector(
    listState: LazyListState    // 被监听的懒加载列表状态
) {
    snapshotFlow(ListScrollProbe(listState, 5))
        .collect(ScrollCollector(listState, 1))
}
