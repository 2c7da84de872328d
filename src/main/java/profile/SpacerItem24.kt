/*
 * Lazy-list item content that only takes up an empty 24 dp square, giving a fixed gap between
 * entries.
 */
package profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val SpacerItem24: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.size(24.dp))
}
