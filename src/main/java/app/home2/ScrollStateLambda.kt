package app.home2

import androidx.compose.foundation.lazy.grid.LazyGridState

// Mode 0 reports the scroll offset of the first visible item; other modes report whether the end is reached.
class ScrollStateLambda(private val gridState: LazyGridState, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> gridState.firstVisibleItemScrollOffset
            else -> reachedEnd()
        }
    }

    private fun reachedEnd(): Boolean {
        val firstVisibleItemIndex = gridState.firstVisibleItemIndex
        val visibleItemsInfo = gridState.layoutInfo.visibleItemsInfo
        // The end counts as reached when the first visible index plus the visible count covers all
        // items, e.g. 18 + 3 >= 21. An empty grid gives 0 >= 0, so it is true.
        return (firstVisibleItemIndex + visibleItemsInfo.size) >= gridState.layoutInfo.totalItemsCount
    }
}
