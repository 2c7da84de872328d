/*
 * Shows a poster for a URL through the shared image call, reusing the half-alpha layer and request
 * settings held in ImageConfigLambda instead of creating fresh lambdas per call.
 */
package app.drama

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.RequestBuilder
import y4.f_2

/** Poster: Glide image, full width, 400dp height, Crop, drawn at 0.5 alpha. */
class PosterLambda {
    /**
     * The casts turn the (Any?) -> Any? objects into the typed function parameters; they are
     * unchecked, and each invoke casts its own argument back.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(url: String) {
        f_2.a(
            imageModel = url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .graphicsLayer(ImageConfigLambda.ALPHA_LAYER as GraphicsLayerScope.() -> Unit),
            contentScale = ContentScale.Crop,
            requestBuilder = ImageConfigLambda.REQUEST_CONFIG as (RequestBuilder<Drawable>) -> RequestBuilder<Drawable>,
        )
    }

    companion object {
        val POSTER_LAMBDA = PosterLambda()
    }
}
