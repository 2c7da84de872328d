/*
 * Defines two Compose button-content lambdas with a RowScope receiver, each a single Text styled
 * from the current MaterialTheme: AGREE_LABEL uses bodyLarge, CANCEL_LABEL uses bodyMedium.
 */
package action

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val AGREE_LABEL: @Composable RowScope.() -> Unit = {
    Text(
        text = "同意",
        style = MaterialTheme.typography.bodyLarge
    )
}

val CANCEL_LABEL: @Composable RowScope.() -> Unit = {
    Text(
        text = "取消",
        style = MaterialTheme.typography.bodyMedium
    )
}
