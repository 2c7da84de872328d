package settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The blank room closing a settings list. */
object SpacerContent {
    val content: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
}
