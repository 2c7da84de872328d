package app.drama

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama
import app.ui.components.DramaCard2Cell

/** LazyVerticalGrid items content lambda: one drama card per index. */
class GridItemsLambda(
    private val variant: Int, // 0 = detail-screen card, else = list-screen card
    private val items: List<DJXDrama>,
    private val onItemClick: (Any?, Any?, Any?) -> Any?,
) {

    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must be below items.size, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // Any variant other than 0 draws the two-cell card.
        when (variant) {
            0 -> DramaCard(item, onItemClick)
            else -> DramaCard2Cell(item, onItemClick)
        }
    }
}
