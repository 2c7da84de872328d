/*
 * Lazy list item holding a 24 dp by 24 dp empty Spacer, the same gap as SpacerItemComposable.
 */
package app.ui.welfare

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.SpacerItemComposable7() {
    Spacer(modifier = Modifier.size(24.dp))
}
