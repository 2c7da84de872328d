/*
 * Provides one shared browser icon as a composable value. The object itself is a @Composable () ->
 * Unit, so it can be passed straight into slots such as top bar actions.
 */
package ui.webscreen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

object WebTopBarIcon : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // The drawable, the description string and the tint are looked up on every call, so
            // they follow the current resources and theme.
            val imageVector = ImageVector.vectorResource(id = R.drawable.ic_browser_24dp)
            val contentDescription = stringResource(id = R.string.menu_to_browser)
            val tint = MaterialTheme.colorScheme.onSecondaryContainer
            // The icon is drawn in a 24.dp square whatever the vector's own dimensions.
            val size = 24
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = Modifier.size(size.dp),
                tint = tint
            )
        }
    }
