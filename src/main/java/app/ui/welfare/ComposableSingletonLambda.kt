/*
 * Chooses what a lazy-list item shows from a fixed kind code, and the companion keeps one shared
 * instance for the empty item and one for the footer.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.SloganPanel

class ComposableSingletonLambda(private val kind: Int) {

    @Composable
    fun renderItem(scope: LazyItemScope) {
        when (kind) {
            // Kind 0 renders nothing, and every other kind shows SloganPanel.
            0 -> Unit
            else -> SloganPanel.show()
        }
    }

    companion object {
        val emptyItemInstance = ComposableSingletonLambda(kind = 0)
        val footerInstance = ComposableSingletonLambda(kind = 1)
    }
}
