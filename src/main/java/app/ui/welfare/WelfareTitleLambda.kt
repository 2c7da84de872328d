/*
 * Renders the welfare screen's title as a lazy-list item. It is one full-width row holding the
 * welfare_title string, centered horizontally, in white, in the theme's medium title style. The
 * companion holds one shared instance for reuse.
 */
package app.ui.welfare

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

class WelfareTitleLambda {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The padding is zero on both axes, so the row adds no space around the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // stringResource looks up the text for the current configuration, so the title follows
            // the app's locale resources.
            Text(
                text = stringResource(id = R.string.welfare_title),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )

        }

    }

    companion object {
        val instance = WelfareTitleLambda()
    }
}
