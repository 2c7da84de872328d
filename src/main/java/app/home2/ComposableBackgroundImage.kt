/*
 * Draws a full-screen background image from a URL with Glide, cropped to fill and drawn at half
 * opacity. Both the layer alpha and the Glide request change come from shared GraphicsNavLambda
 * instances, cast to the function types GlideImage expects.
 */
package app.home2

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ComposableBackgroundImage(imageUrl: String) {
    GlideImage(
        model = imageUrl,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(GraphicsNavLambda.alphaLayer as GraphicsLayerScope.() -> Unit),
        contentScale = ContentScale.Crop,
        requestBuilderTransform = GraphicsNavLambda.glideRequest as (RequestBuilder<Drawable>) -> RequestBuilder<Drawable>,
        contentDescription = null
    )
}
