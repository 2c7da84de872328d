/*
 * Stateless lazy-list item that shows SloganPanel and ignores its scope.
 */
package settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.SloganPanel

internal object SettingsLazyItemLambda {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        SloganPanel.show()
    }
}
