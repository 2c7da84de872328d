/*
 * Fills a lazy list with one ItemsContentLambda per drama, reusing the same fields for every row.
 */
package app.drama.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.home2.ListIndexKey
import com.bytedance.sdk.djx.model.DJXDrama

class ListBuilderLambda(
    val kind: Int,
    val items: List<DJXDrama>,
    val state: Any,
    val onItemClick: (Any?, Any?, Any?) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0, 1 -> scope.items(
                count = items.size,
                itemContent = { index -> ItemsContentLambda(kind, items, state, onItemClick).invoke(this, index) }
            )
            else -> scope.items(
                count = items.size,
                key = null,
                contentType = ListIndexKey(items, 1),
                itemContent = { index -> ItemsContentLambda(2, items, state, onItemClick).invoke(this, index) }
            )
        }
    }
}
