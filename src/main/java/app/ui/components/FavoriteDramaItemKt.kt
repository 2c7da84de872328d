/*
 * Draws one favorited drama as a row: a fixed-size cover card, a column with the title and episode
 * progress that takes the leftover width, and a play button. Tapping the row calls
 * onDramaItemClick with the drama. The button calls onPlay with the drama and the current and
 * total episode numbers read from the same object.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.R

/**
 * Holds no state apart from the remembered interaction source; all data comes from drama, and the
 * callbacks fire only on clicks.
 */
@Composable
fun FavoriteDramaListItem(
    drama: DJXDrama,
    onPlay: (DJXDrama, Int, Int) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit
) {
    // indication = null removes the press ripple, and the remembered interaction source keeps the
    // same instance across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onDramaItemClick(drama) }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 封面
        Card(
            modifier = Modifier
                .width(88.dp)
                .height(100.dp),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // DramaCoverContent(drama) returns a content block, which is invoked here with the
            // card's content scope as its receiver.
            DramaCoverContent(drama)(this)
        }
        // This 8dp gap separates the cover from the text column.
        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives this column all the width left after the 88dp cover, the spacer and the
        // button. Long titles are therefore ellipsized instead of pushing the button out of the
        // row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题（单行省略）
            Text(
                text = drama.title,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // The progress label below is built by concatenation. For example, index 3 and total
            // 20 give the prefix string, then "3/20", then the suffix string.
            Spacer(modifier = Modifier.height(16.dp))

            // 集数
            Text(
                text = stringResource(R.string.total_prefix) + drama.index + "/" + drama.total + stringResource(
                    R.string.episode_suffix
                ),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // 播放
        NormalButton(
            modifier = Modifier
                .height(32.dp),
            text = stringResource(R.string.play_now),
            onClick = { onPlay(drama, drama.index, drama.total) }
        )
    }
}
