/*
 * Renders one watch-reward round in a lazy row at a fixed 68 dp width, fetching the item by index
 * from the captured list.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem

/** itemsIndexed 的条目内容：每轮观看进度。 */
private class ProgressSectionItemContent(
    private val items: List<WatchMovieGetCointItem>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        WatchTimesItem(
            item.useRounds >= item.rounds,
            item.totalCoins ?: 0,
            item.totalTimes ?: 0,
            Modifier.width(68.dp),
        )
    }
}
