/*
 * Draws one row of a lazy list by kind: kinds 0 and 1 render a favorite or plain list item with
 * state cast to a drama click handler, and any other kind renders a horizontal card that is scaled
 * by its scroll position.
 */
package app.drama.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import app.home2.calculateScale
import app.ui.components.DramaCardHorizontal
import app.ui.components.DramaListItem
import app.ui.components.FavoriteDramaListItem
import com.bytedance.sdk.djx.model.DJXDrama

@Suppress("UNCHECKED_CAST")
class ItemsContentLambda(
    val kind: Int,
    val items: List<DJXDrama>,
    val state: Any,
    val onItemClick: (Any?, Any?, Any?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> FavoriteDramaListItem(
                items[index],
                onItemClick,
                state as Function1<DJXDrama, Unit>
            )
            1 -> DramaListItem(
                items[index],
                onItemClick,
                state as Function1<DJXDrama, Unit>
            )
            else -> {
                // The target scale comes from calculateScale for this index and is animated over
                // 300 ms, so the card eases between sizes instead of jumping; state must be a
                // LazyListState here.
                val scale = animateFloatAsState(
                    calculateScale(state as LazyListState, index),
                    tween(300)
                )
                Box(Modifier.scale(scale.value)) {
                    DramaCardHorizontal(
                        items[index],
                        onItemClick
                    )
                }
            }
        }
    }
}
