package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import android.widget.FrameLayout
import coil.compose.AsyncImage
import com.mivorio.lwatch.viewmodel.MainViewModel

/** An image loaded from [url] (coil). */
@Composable
fun MyAsyncImage(url: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit, contentDescription: String? = null) =
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)

/** A drama cover from the drama SDK's image URL. */
@Composable
fun DJXCoilImage(url: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit, contentDescription: String? = null) =
    MyAsyncImage(url, modifier, contentScale, contentDescription)

/** The container an ad SDK renders the feed ad of [slotId] into, [width] wide. */
@Composable
fun SlotForView(mainViewModel: MainViewModel, slotId: String, width: Dp) {
    Box(Modifier.width(width)) {
        AndroidView(factory = { FrameLayout(it).apply { tag = slotId } })
    }
}
