/*
 * Renders an empty 16 dp square Spacer as a lazy-list item. The companion holds one shared
 * instance that can be reused for each item.
 */
package app.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class Spacer16Lambda {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Setting size fixes both width and height, so the gap is 16 dp whether the list runs in a
        // row or a column.
        Spacer(Modifier.size(16.dp))

    }

    companion object {
        val instance = Spacer16Lambda()
    }
}
