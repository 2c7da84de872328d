/*
 * Draws one lazy-list item by index, choosing a layout from the kind fixed at construction: 0 for
 * category strings, 1 for a scaled top-drama card, 2 for an episode number, and any other value
 * for a horizontal drama card. The untyped first, second and callback fields are cast differently
 * in each branch. Each builder must therefore pass them in the order its kind expects, or a cast
 * throws ClassCastException when the item composes.
 */
package app.home2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel

import kotlin.jvm.internal.Ref

import app.drama.EpisodeItem
import app.ui.components.HorizontalDramaItem

@Suppress("UnusedReceiverParameter")
class LazyItemContent(private val kind: Int, private val items: List<Any?>, private val flags: Int, private val first: Any?, private val second: Any?, private val callback: Any?) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val item = items[index] as String
                @Suppress("UNCHECKED_CAST") val selected = first as String
                // A non-empty selected category uses the collapsed style followed by a 2 dp
                // spacer, while an empty one draws the plain category item.
                if (selected != "") {
                    @Suppress("UNCHECKED_CAST") categoryItemForCollapsed(item = item, selectedCategory = selected, viewModel = second as DramaViewModel, onClick = callback as (String) -> Unit)
                    Spacer(modifier = Modifier.size(2.dp))
                } else {
                    @Suppress("UNCHECKED_CAST") categoryItem(category = item, selectedCategory = selected,onClick = callback as (String) -> Unit)
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST") val item = items[index] as DJXDrama
                // The target scale from calculateScale is animated over 1000 ms, so a card grows
                // or shrinks gradually as the row scrolls.
                @Suppress("UNCHECKED_CAST") val item_scale by animateFloatAsState(calculateScale(first as LazyListState, index), tween(durationMillis = 1000))
                // Remember which item is currently enlarged
                if (item_scale > 1f) (second as MutableState<Int>).value = index
                topDramaItem(drama = item, scale = item_scale, onClick = callback as ComposableFunction3)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST") val episode = items[index] as Int
                @Suppress("UNCHECKED_CAST") val onEpisodeClick = callback as (Int) -> Unit
                // Remembering the lambda keyed on the callback and the episode lets recomposition
                // reuse one instance until either of them changes.
                val onClick = remember(onEpisodeClick, episode) { { onEpisodeClick(episode) } }
                // An episode counts as watched only when its number equals the IntRef's element,
                // and the second field is passed whole as the VIP list.
                EpisodeItem(episodeNumber = episode, isWatched = episode == (first as Ref.IntRef).element, isVip = second as List<*>, onClick = onClick)
            }

            else -> {
                @Suppress("UNCHECKED_CAST") val item = items[index] as DJXDrama
                // Here first holds the item click and callback holds the favorite click, the
                // reverse of the other branches. The second field supplies the currently selected
                // category.
                @Suppress("UNCHECKED_CAST") HorizontalDramaItem(drama = item, selectedCategory = (second as MutableState<String>).value, onClick = first as ComposableFunction3, onFavoriteClick = callback as (String) -> Unit)
            }
        }
    }
}
