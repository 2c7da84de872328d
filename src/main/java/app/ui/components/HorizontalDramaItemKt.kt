/*
 * Shows one drama as a horizontal row. A fixed-size cover card sits on the left. The right column
 * holds the title with keywords highlighted, episode count and type, a two-line description and
 * two buttons. Tapping the row passes the drama to onDramaItemClick, and the second button starts
 * playback through onPlay.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bytedance.sdk.djx.model.DJXDrama

import kotlin.random.Random

@Composable
fun HorizontalDramaItem(drama: DJXDrama, keywords: String, onPlay: (Int, List<DJXDrama>, DJXDrama) -> Unit, onDramaItemClick: (DJXDrama) -> Unit) {
    // Fixed sizes for the cover card, the spacing and the buttons.
    val ddChangeHeight = 120.dp
    val ddChangeWidth = 88.dp
    val paddingEnd36 = 36.dp
    val height8 = 8.dp
    val width8 = 8.dp
    val paddingEnd = 4.dp
    val buttonHeight32 = 32.dp
    val spacerHeight4 = 4.dp
    val userChangeWidth96 = 96.dp
    // A random value is drawn here but its result is not used
    Random.nextInt(1000, 10000)
    // A status of 0 puts 全 before the count. For a total of 30, status 0 gives "全30集" and any
    // other status gives "30集".
    val count = if (drama.status == 0) {
        "全${drama.total}集"
    } else {
        "${drama.total}集"
    }

    // Remembered so the same interaction source is kept across recompositions. It is passed with a
    // null indication, so the row shows no visual press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Row(modifier = Modifier.fillMaxWidth().clickable(interactionSource = interactionSource, indication = null) { onDramaItemClick(drama) }) {
        Card(
            modifier = Modifier
                .width(ddChangeWidth)
                .height(ddChangeHeight),
            shape = RoundedCornerShape(height8),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFFFFFFF)
            )
        ) {

            // Builds the cover content for this drama and invokes it with the card's content
            // scope, so it draws inside the 88×120 dp card.
            DramaCoverContent(drama)(this)
        }

        Spacer(modifier = Modifier
            .width(width8))

        Column(modifier = Modifier.fillMaxSize()) {

            // The title is drawn with the search keywords highlighted.
            HighlightedText.highlightedText(drama.title, keywords, MaterialTheme.typography.bodyMedium, MaterialTheme.colorScheme.onSecondaryContainer, 1)

            Spacer(modifier = Modifier
                .height(paddingEnd))

            Row(modifier = Modifier.fillMaxWidth()) {

                // The end padding keeps at least 36 dp between the episode count and the type
                // text.
                Row(modifier = Modifier
                    .padding(end = paddingEnd36)) {

                    Text(
                        count,
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The non-null assertion throws if the drama has no type, so drama.type must be
                // set before this row is composed.
                Text(
                    drama.type!!,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.labelSmall,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(modifier = Modifier
                .height(spacerHeight4))

            Text(
                drama.desc!!,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(modifier = Modifier
                .height(paddingEnd))

            // SpaceBetween pushes the fixed-width button to the start and the play button to the
            // end of the row.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButtonPrimary(
                    modifier = Modifier
                        .width(userChangeWidth96)
                        .height(buttonHeight32),
                    text = stringResource(2131624349), ) { }
                NormalButton(modifier = Modifier
                    .height(buttonHeight32),
                    text = stringResource(2131624015), ) {
                    // Playback starts at index 0 of a list that holds only this drama, and the
                    // drama is also passed as the current item.
                    onPlay(0, listOf(drama), drama)
                }
            }
        }
    }
}
