/*
 * Adds a row's items to a LazyListScope, choosing the item layout from kind: 0 gives scaled
 * top-drama cards, 1 gives episode items, and any other value gives horizontal drama cards. The
 * untyped listState, selectionState and callback are forwarded to LazyItemContent in a
 * kind-specific order.
 */
package app.home2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import app.drama.ImageConfigLambda

@Suppress("UnusedReceiverParameter")
class RowContentBuilder(private val kind: Int, private val items: List<Any?>, private val flags: Int, private val listState: Any?, private val selectionState: Any?, private val callback: Any?) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                // Kind 0 maps to item kind 1, which needs a LazyListState for scaling, a
                // MutableState<Int> for the enlarged index and a ComposableFunction3 click.
                scope.items(count = items.size, key = null, contentType = ListIndexKey(items, 0)) { index ->
                    @Suppress("UNCHECKED_CAST") with(LazyItemContent(kind = 1, items = items, flags = flags, first = listState as LazyListState, second = selectionState as MutableState<Int>, callback = callback as ComposableFunction3)) { Content(index) }
                }
            }

            1 -> {
                // Kind 1 maps to item kind 2 and forwards the arguments uncast. They must be an
                // IntRef, a list and an (Int) -> Unit.
                @Suppress("UNCHECKED_CAST") scope.items(count = items.size, key = null, contentType = ListItemMapper(items as List<Any>, 1, ImageConfigLambda.DEFAULT_CONFIG) ) { index ->
                    with(LazyItemContent(kind = 2, items = items, flags = flags, first = listState, second = selectionState, callback = callback)) { Content(index) }
                }
            }

            else -> {
                // The default case rotates the arguments: callback becomes first, and listState
                // becomes the favorite callback.
                scope.items(count = items.size) { index ->
                    @Suppress("UNCHECKED_CAST") with(LazyItemContent(3, items, flags, callback as ComposableFunction3, selectionState as MutableState<String>, listState as (String) -> Unit)) { Content(index) }
                }
            }
        }
    }
}
