package profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import app.home2.ScrollCollector2
import app.ui.ListScrollProbe
import com.mivorio.lwatch.viewmodel.DramaViewModel

/**
 * 文件作用：监听列表状态的协程体。
 * 主要逻辑：以 ListScrollProbe(listState, 4) 构造 snapshotFlow，经 com.bumptech.glide.d_2.m 处理后，
 *          交给 ScrollCollector2(2, items, viewModel) 收集。
 */
suspend fun listScrollCollector(
    listState: LazyListState,    // 被监听的懒加载列表状态
    items: List<Any>,
    viewModel: DramaViewModel
) {
    // snapshotFlow emits only when the probed value changes. collect suspends until the flow ends
    // or the coroutine is cancelled.
    com.bumptech.glide.d_2.m(snapshotFlow(ListScrollProbe(listState, 4)))
        .collect(ScrollCollector2(2, items, viewModel))
}
