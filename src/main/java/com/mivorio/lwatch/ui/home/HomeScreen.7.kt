package com.mivorio.lwatch.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import kotlin.math.abs

@Composable
fun calculateScale(index: Int, listState: LazyListState): Float {
    val layoutInfo = listState.layoutInfo
    val visibleItemsInfo = layoutInfo.visibleItemsInfo

    // With nothing laid out, every index keeps scale 1.0.
    if (visibleItemsInfo.isEmpty()) return 1.0f

    // 屏幕中心位置
    val viewportCenter =
        (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2

    // 找到离屏幕中心最近的 item
    val nearestItemIndex = visibleItemsInfo
        .minByOrNull { info ->
            abs(viewportCenter.toFloat() - (info.offset + info.size / 2))
        }
        ?.index ?: -1

    // Only the item whose center is nearest the viewport center gets 1.4; ties go to the earliest
    // visible item.
    return if (index == nearestItemIndex) {
        1.4f   // 中间项大一点
    } else {
        1.0f
    }
}
