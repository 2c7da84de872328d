package app.drama

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.bumptech.glide.RequestBuilder

/** Graphics-layer alpha lambda (0.5f) and Glide request options lambda used by the poster image. */
class ImageConfigLambda(private val variant: Int) : (Any?) -> Any? {
    /**
     * Variant 0 needs a GraphicsLayerScope, 1 a RequestBuilder; any other variant ignores its
     * argument and returns null.
     */
    override fun invoke(it: Any?): Any? = when (variant) {
        0 -> { (it as GraphicsLayerScope).alpha = 0.5f }
        1 -> { val builder = it as RequestBuilder<*>
            builder.apply(((q5.f_2().k() as q5.f_2).h() as q5.f_2).q(ze.a_2(), true)) }
        else -> null
    }

    companion object {
        val ALPHA_LAYER = ImageConfigLambda(0)
        val REQUEST_CONFIG = ImageConfigLambda(1)
        val DEFAULT_CONFIG = ImageConfigLambda(2)
    }
}
