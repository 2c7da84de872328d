package imageloading

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.rememberAsyncImagePainter

/** Painters for images loaded by URL (coil). */
object AsyncImagePainterFactory {
    @Composable
    fun rememberPainter(data: Any?): Painter = rememberAsyncImagePainter(data)
}
