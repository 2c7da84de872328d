/*
 * Shows the app's slogan with the app title beneath it between dashes. Both lines are centered in
 * a full-width column with 16 dp of vertical padding and are followed by blank space.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

@Composable
fun SloganPanel() {
    // Read at the top of the composable, before the column, so it is available to the second Text.
    val appTitle = stringResource(R.string.app_title)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val text = stringResource(R.string.slogan)
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )
        // The spaces and dashes are literal, so a title "Watch" renders as " - Watch - ".
        Text(
            text = " - $appTitle - ",
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
        // A Spacer has no content size, so 24 dp of padding on every side makes it 48 dp tall and
        // 48 dp wide.
        Spacer(modifier = Modifier.padding(24.dp))
    }
}
