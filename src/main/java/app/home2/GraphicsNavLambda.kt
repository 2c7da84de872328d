/*
 * Function object whose behavior is picked by an integer kind, with one shared instance per kind
 * in the companion so that callers can pass it where Compose, Glide or Navigation lambdas are
 * expected.
 */
package app.home2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.navigation.NavOptionsBuilder
import com.bumptech.glide.RequestBuilder
import imaging.ImageRequestOptions
import transforms.ImageTransformation

class GraphicsNavLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (p1 as GraphicsLayerScope).alpha = 0.5f
            Unit
        }
        // Returns the RequestBuilder from apply, so this kind can serve as a Glide request
        // transform.
        1 -> (p1 as RequestBuilder<*>).apply(ImageRequestOptions().transform(ImageTransformation(), true))
        2 -> null
        3 -> {
            p1 as NavOptionsBuilder
            Unit
        }
        else -> {
            p1 as String
            Unit
        }
    }

    companion object {
        val alphaLayer = GraphicsNavLambda(0)
        val glideRequest = GraphicsNavLambda(1)
        val nullLambda = GraphicsNavLambda(2)
        val navigateOptions = GraphicsNavLambda(3)
        val logString = GraphicsNavLambda(4)
    }
}
