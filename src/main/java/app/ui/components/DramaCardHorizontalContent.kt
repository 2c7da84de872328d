/*
 * Builds the body of a horizontal drama card as a ColumnScope lambda that holds only the cover
 * image, loaded asynchronously from drama.coverImage.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import imageloading.AsyncImagePainterFactory

@Composable
fun DramaCardHorizontalContent(drama: DJXDrama): @Composable() (ColumnScope.() -> Unit) {
    return {
        // Cropped to the full width at a fixed 108 dp height, so every card built here shares one
        // height whatever the source image's proportions.
        Image(
            painter = AsyncImagePainterFactory.rememberPainter(
                data = drama.coverImage
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(108.dp),
            contentScale = ContentScale.Crop
        )
    }
}
