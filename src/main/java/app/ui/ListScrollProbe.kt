/*
 * Reads a LazyListState inside a snapshot flow. Variants 1 and 5 return the first visible index
 * paired with the visible item info, and every other variant returns whether the end of the list
 * is in view.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Lambda

class ListScrollProbe(
    private val listState: LazyListState,
    private val variant: Int
) : Lambda<Any?>(0), () -> Any? {
    fun isAtEnd(): Boolean {
        val firstIndex = listState.firstVisibleItemIndex
        val visibleCount = listState.layoutInfo.visibleItemsInfo.size
        val totalCount = listState.layoutInfo.totalItemsCount
        // For example, first index 12 with 8 visible rows and 20 in total gives 20 >= 20, which is
        // true; an empty list gives 0 >= 0, which is also true.
        return firstIndex + visibleCount >= totalCount
    }

    fun visibleRange(): Pair<Int, List<LazyListItemInfo>> {
        val firstVisibleItemIndex = listState.firstVisibleItemIndex
        val visibleItemsInfo = listState.layoutInfo.visibleItemsInfo
        return Pair(firstVisibleItemIndex, visibleItemsInfo)
    }

    override fun invoke(): Any? {
        return when (variant) {
            1 -> visibleRange()
            5 -> visibleRange()
            else -> isAtEnd()
        }
    }

}
