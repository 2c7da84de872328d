/*
 * Builds the content of a confirmation dialog as a composable lambda for a caller to host. A
 * centered column stacks the title, the message and a row with a cancel button and a confirm
 * button. Each button only forwards its tap to the matching callback. Button labels come from
 * string resources, so they follow the app's current locale.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

@Composable
fun YcDialogContent(
    title: String,
    message: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
): @Composable() (() -> Unit) {
    return {
        // spacedBy puts 16 dp between the title, the message and the button row, the same as the
        // outer padding.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = message,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Cancel sits left of confirm, and both buttons are fixed at 96 by 42 dp, so label
                // length does not change the layout.
                NormalButtonSecondary(
                    modifier = Modifier
                        .width(96.dp)
                        .height(42.dp),
                    text = stringResource(R.string.cancel),
                    style = MaterialTheme.typography.bodyLarge
                ) {
                    onCancel()
                }
                // The 48 dp gap plus two 96 dp buttons forms a 240 dp group, which the row centers
                // horizontally.
                Spacer(modifier = Modifier.width(48.dp))
                NormalButton(
                    modifier = Modifier
                        .width(96.dp)
                        .height(42.dp),
                    text = stringResource(R.string.confirm),
                    style = MaterialTheme.typography.bodyLarge
                ) {
                    onConfirm()
                }
            }
        }
    }
}
