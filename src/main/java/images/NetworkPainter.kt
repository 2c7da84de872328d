package images

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.rememberAsyncImagePainter

/** A picture from the network (a drama's cover). */
@Composable
fun rememberNetworkPainter(url: String?): Painter = rememberAsyncImagePainter(url)
