/*
 * One function object with two behaviours picked by kind. Kinds 0 and 1 take a LazyGridScope and
 * add one grid item per list entry, each drawn by a DramaGridItem built from the list, the click
 * callback, the column count and the kind. Any other kind takes an Int start and hands a slice of
 * the text to the transform. The CharSequence constructor always sets that kind, as 2.
 */
package app.drama

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.internal.Lambda

class DramaGridLambda : Lambda<Any?>, (Any?) -> Any? {
    /**
     * 0 or 1 selects the grid path and which DramaGridItem variant is built; anything else selects
     * the text-window path.
     */
    @JvmField val kind: Int
    /**
     * Window length for the text path, column count for the grid path.
     */
    @JvmField val size: Int
    @JvmField val source: Any?
    @JvmField val function: Function<*>

    constructor(
        source: CharSequence,
        size: Int,
        transform: (CharSequence) -> Any?,
    ) : super(1) {
        kind = 2
        this.size = size
        this.source = source
        function = transform
    }

    constructor(
        items: List<*>,
        onClick: lf.d_2,
        columnCount: Int,
        kind: Int,
    ) : super(1) {
        this.kind = kind
        source = items
        function = onClick
        size = columnCount
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1 -> {
                invoke(p1 as LazyGridScope)
                return Unit
            }

            else -> {
                // Window of [size] characters from the given start, clipped to the end of the text.
                val start = (p1 as Number).toInt()
                // E.g. size 5, start 3 on a 6-character text: end 8 exceeds the length, so the
                // slice is 3 until 6. If size + start overflows Int, the negative end is clipped
                // the same way.
                val end = size + start
                val text = source as CharSequence
                val safeEnd = if (end < 0 || end > text.length) text.length else end
                @Suppress("UNCHECKED_CAST")
                return (function as (CharSequence) -> Any?).invoke(text.subSequence(start, safeEnd))
            }
        }
    }

    fun invoke(scope: LazyGridScope) {
        val list = source as List<*>
        val onClick = function as lf.d_2
        when (kind) {
            0 -> scope.items(
                count = list.size,
                itemContent = composableLambdaInstance(
                    -2067872308, true,
                    DramaGridItem(list, onClick, size, 0)
                ) as @Composable LazyGridItemScope.(Int) -> Unit,
            )

            else -> scope.items(
                count = list.size,
                itemContent = composableLambdaInstance(
                    -1669191650, true,
                    DramaGridItem(list, onClick, size, 1)
                ) as @Composable LazyGridItemScope.(Int) -> Unit,
            )
        }
    }
}
