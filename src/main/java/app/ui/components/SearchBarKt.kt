/*
 * Draws a display-only search field: a 36 dp pill holding a 24 dp icon, an 8 dp gap and the query
 * text in one row. The caller supplies the text through query. The highlighted flag swaps the
 * theme's tertiary container colours for translucent and solid white. One extra rule picks the
 * text colour: when query equals the localized hint string, it is always drawn in
 * onTertiaryContainer.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

/**
 * Search bar that shows the query text next to a search icon.
 */
@Composable
fun SearchBar(
    query: String,
    highlighted: Boolean = false,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MaterialTheme.colorScheme

    // The highlighted background is 30% white, so whatever lies behind the bar shows through.
    val containerColor =
        if (highlighted) {
            Color.White.copy(alpha = 0.3f)
        } else {
            colorScheme.tertiaryContainer
        }

    // contentColor tints only the icon.
    val contentColor =
        if (highlighted) {
            Color.White
        } else {
            colorScheme.onPrimaryContainer
        }

    // Despite its name, this colour is applied to real query text, not to the hint.
    val hintColor =
        if (highlighted) {
            Color.White
        } else {
            colorScheme.onTertiaryContainer
        }

    // The caller's modifier comes first, so its constraints wrap the whole bar. The padding comes
    // after the background, so the 18 dp inset moves the contents in without shrinking the
    // coloured pill.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(
                    color = containerColor,
                    shape = CircleShape,
                ).padding(horizontal = 18.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ps),
                contentDescription = stringResource(R.string.desc_search),
                modifier = Modifier.size(24.dp),
                tint = contentColor,
            )

            Spacer(modifier = Modifier.width(8.dp))

            val displayText = query
            // The hint keeps onTertiaryContainer even when highlighted. So a highlighted bar
            // showing the hint has tinted text on translucent white, while any other query there
            // is white. When not highlighted, both cases come out as onTertiaryContainer.
            val textColor =
                if (displayText == stringResource(R.string.search_hint)) {
                    colorScheme.onTertiaryContainer
                } else {
                    hintColor
                }

            Text(
                text = displayText,
                color = textColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
