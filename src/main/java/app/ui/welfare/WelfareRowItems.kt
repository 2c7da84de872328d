/*
 * Adds one lazy-list row per element of items to the given scope. Row keys come from ListIndexKey
 * with kind 2, and row content comes from ListItemContent with kind 5, both holding the same list,
 * so keys and content line up by index.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.ListItemContent
import app.home2.ListIndexKey

class WelfareRowItems(
    private val items: List<Any>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(
            items.size,
            null,
            ListIndexKey(
                kind = 2,
                items = items
            ),
            composableLambdaInstance(
                -1091073711,
                true,
                ListItemContent(
                    kind = 5,
                    data = items
                )
            )
        )
    }
}
