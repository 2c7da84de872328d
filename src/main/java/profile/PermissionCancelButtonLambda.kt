/*
 * Renders the secondary-styled cancel button of a permission prompt, sized 96 by 42 dp and labeled
 * from a string resource, and forwards clicks to the captured callback.
 */
package profile

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.NormalButtonSecondary
import compose.ComposableFunction2

internal class PermissionCancelButtonLambda(
    private val onClick: () -> Unit,
) : ComposableFunction2 {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The text style is read from the current MaterialTheme's bodyLarge, so it follows
        // whatever theme encloses this call.
        NormalButtonSecondary(
            modifier = Modifier.width(96.dp).height(42.dp),
            text = stringResource(2131623950),
            textStyle = MaterialTheme.typography.bodyLarge,
            onClick = { onClick() },
        )
    }
}
