/*
 * Serves two roles over one shared items state: as a four-argument function it asks the view model
 * chosen by kind for the next page, and as a grid item it draws the drama at an index with
 * DramaCard.
 */
package app.drama.ui2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.components.DramaCard
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel

class GridItemLambda(
    val kind: Int,
    val callback: Any,
    val itemsState: State<List<DJXDrama>>
) : (String, Boolean, Int, Boolean) -> Unit {
    override operator fun invoke(query: String, isLoading: Boolean, itemCount: Int, hasMore: Boolean) {
        loadDramas(itemCount, query, isLoading, hasMore)
    }

    fun loadDramas(itemCount: Int, query: String, isLoading: Boolean, hasMore: Boolean) {
        // Page numbers start at 1 and count only full pages: 42 loaded with itemCount 21 gives
        // page 3, and 20 loaded gives page 1. An itemCount of 0 throws on the division.
        val currentPage = (itemsState.value.size / itemCount) + 1
        when (kind) {
            0 -> (callback as DramaViewModel).searchDramas(currentPage, itemCount, query, isLoading, hasMore)
            1 -> (callback as DramaViewModel).loadRecommendPaged(currentPage, itemCount, hasMore)
            2 -> (callback as DramaViewModel).loadFavorites(currentPage, itemCount, hasMore)
            else -> (callback as DramaViewModel).loadHistory(currentPage, itemCount, hasMore)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val drama = itemsState.value[index]
        DramaCard(
            drama,
            callback as (Any?, Any?, Any?) -> Unit
        )
    }
}
