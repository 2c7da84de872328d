/*
 * Draws the download dialog body as a centered column: a title, a circular percentage indicator
 * for the given progress, and a gray tip made from two string resources joined with no separator.
 */
package app.home2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.CircularProgressIndicatorWithPercentage
import com.mivorio.lwatch.R

/**
 * For changed = 127 the indicator gets (127 shr 3) and 0xe = 15 and 14 = 14, so the lowest bit
 * left after the shift is dropped.
 */
@Composable
fun DownloadProgressContent(progress: Float, changed: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.download_title),
            modifier = Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.labelMedium
        )
        // Padding applied after size shrinks the indicator's area inside the fixed box: 150dp
        // minus 16dp on each side leaves 118dp.
        Box(
            modifier = Modifier
                .size(150.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Only the progress bits of the caller's change flags are handed on.
            CircularProgressIndicatorWithPercentage(progress, (changed shr 3) and 0xe)
        }
        Text(
            text = stringResource(R.string.download_tip_1) + stringResource(R.string.download_tip_2),
            modifier = Modifier.padding(top = 16.dp),
            color = Color.Gray,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
