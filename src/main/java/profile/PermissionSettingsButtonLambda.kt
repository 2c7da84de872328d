/*
 * Renders the primary confirm button of a permission prompt, sized 128 by 36 dp with a hard-coded
 * label, and forwards clicks to the captured callback.
 */
package profile

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.NormalButton
import compose.ComposableFunction2

internal class PermissionSettingsButtonLambda(
    private val onClick: () -> Unit,
) : ComposableFunction2 {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Unlike the cancel button, the label is a literal rather than a resource, so it stays the
        // same in every locale; its style is the theme's bodyMedium.
        NormalButton(
            modifier = Modifier.width(128.dp).height(36.dp),
            text = "立刻设置",
            textStyle = MaterialTheme.typography.bodyMedium,
            onClick = { onClick() },
        )
    }
}
