/*
 * Renders a drama's cover as an object that can be passed wherever a ColumnScope content lambda is
 * expected. When invoked, it asks Coil to load drama.coverImage asynchronously and draws the
 * result across all the space it is given.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama

class DramaCoverContent4(
    val drama: DJXDrama,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Crop with Center alignment fills the whole area while keeping the aspect ratio, trimming
        // any overflow equally from both sides.
        Image(
            painter = rememberAsyncImagePainter(drama.coverImage),
            contentDescription = "coverImage",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            // 图片对齐方式
            contentScale = ContentScale.Crop,
            // 图片缩放方式
            alpha = 1.0f,
            colorFilter = null,
        )
    }
}
