/*
 * Renders a drama's cover as a full-width banner 150 dp tall inside a column. The image loads
 * asynchronously through Coil. invoke builds an ImageRequest with crossfade enabled and hands it
 * to rememberAsyncImagePainter. ContentScale.Crop fills the whole box and trims whatever overflows
 * it.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bytedance.sdk.djx.model.DJXDrama

class DramaCoverContent(
    val drama: DJXDrama,
) {
    /**
     * The operator invoke lets an instance be called like a column content lambda; the scope
     * parameter is not read.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val context = LocalContext.current
        // The request is keyed on coverImage, so it is rebuilt only when the cover changes; the
        // context is not part of the key.
        val request =
            remember(drama.coverImage) {
                val builder =
                    ImageRequest
                        .Builder(context)
                        .data(drama.coverImage)
                builder.crossfade(true)
                builder.build()
            }
        Image(
            painter = rememberAsyncImagePainter(request),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(150.dp),
            contentScale = ContentScale.Crop,
        )
    }
}
