/*
 * Lays out one drama card as a column: a cover image cropped to 150dp high, then a padded block
 * with the title and a row pairing the drama type with an episode count. It is written as a
 * ColumnScope extension invoke, so it can only be called from inside a column scope. The cover
 * request is remembered per cover URL, and all text is white and clipped to one line with an
 * ellipsis.
 */
package app.drama

import androidx.compose.foundation.background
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
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import l0.u_2

/** Drama card content: cover image, title, type and episode count. Receiver-having lambda from invoke extension function. */
class DramaCardContent(private val drama: DJXDrama) {

    /**
     * The episode label is rebuilt on every recomposition, while the cover request is kept by
     * remember.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // Status 0 adds the 全 prefix, so a total of 40 gives 全40集; any other status gives 40集.
            val episodeText = if (drama.status == 0) {
                buildString {
                    append("全")
                    append(drama.total)
                    append("集")
                }
            } else {
                buildString {
                    append(drama.total)
                    append("集")
                }
            }

            // This is read outside remember because CompositionLocals can only be read in
            // composable code, and the remember block is not composable.
            val context = LocalContext.current
            val coverImage = drama.coverImage
            // The image request is rebuilt only when the cover URL changes
            val cachedRequest = remember(coverImage) {
                val builder = u0.e(context)
                builder.c = drama.coverImage
                builder.c()
                builder.b()
                builder.e_3 = p3.b_2()
                builder.a()
            }
            val cachedPainter = u_2.a(cachedRequest)

            // Crop scales the cover to fill the full width and the 150dp height, trimming overflow
            // so every card's image area has the same size.
            Image(
                painter = cachedPainter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                contentScale = ContentScale.Crop,
            )
            // The transparent background leaves whatever is behind the card visible under the
            // white text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(4.dp),
            ) {
                Text(
                    text = drama.title,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // SpaceBetween pins the type to the start of the row and the episode count to the
                // end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = drama.type,
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // Shows the label built above, and ellipsizes it like the title if it does not
                    // fit.
                    Text(
                        text = episodeText,
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
