/*
 * Builds the body of a two-column drama card as a ColumnScope lambda that the caller runs inside
 * its own card container. A 200 dp cropped cover, loaded through AsyncImagePainterFactory, sits on
 * top. Below it is a padded block with a one-line title and a row that pairs the drama type with
 * its play count. The drama and count are captured when the lambda is created, so changed values
 * need a newly created lambda.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import imageloading.AsyncImagePainterFactory

@Composable
fun DramaCard2CellContent(
    drama: DJXDrama,
    playCount: Int
): @Composable() (ColumnScope.() -> Unit) {
    // The returned lambda runs in the caller's ColumnScope, and the inner Column fills that
    // scope's whole area.
    return {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Crop fills the full width at a fixed 200 dp height and trims the cover edges when
            // the image's aspect ratio differs from that box.
            Image(
                painter = AsyncImagePainterFactory.rememberPainter(drama.coverImage),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = drama.title,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                )

                // SpaceBetween pushes the type to the left edge and the play count to the right
                // edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = drama.type,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // playCount is shown as given with the 万 (ten-thousand) unit appended, so a
                    // value of 12 reads as 12万播放; this code does no division or rounding itself.
                    Text(
                        text = "${playCount}万播放",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
