/*
 * Renders a coin reward cell inside a column and switches its content on the claimed flag. The
 * outer Row fills all available space and centers its content both horizontally and vertically.
 * Once the reward is claimed, a single label shows a fixed prefix joined with the coin count.
 * Until then, a coin icon and the count in red sit side by side.
 */
package app.ui.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.mivorio.lwatch.R

class WatchTimesCoinItemContent(
    private val claimed: Boolean,
    private val coinCount: Int,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Either branch shows the coin count exactly once, as text, and only the unclaimed
            // branch adds the icon.
            if (claimed) {
                // This label appends coinCount to a fixed prefix and is colored with the theme's
                // claimed-text color.
                Text(
                    text = "已领$coinCount",
                    color = AppColors.ClaimedText,
                    style = MaterialTheme.typography.labelMedium
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is clickable with an empty handler and no press indication. The
                    // remember call keeps the same interaction source across recompositions.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_coin),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.dp)
                            .alignByBaseline()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { }
                    )
                    // Both the icon and this text use alignByBaseline, which takes the place of
                    // the inner Row's Top alignment when it lines them up.
                    Text(
                        coinCount.toString(),
                        modifier = Modifier.alignByBaseline(),
                        color = Color.Red,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }

            }
        }

    }
}
