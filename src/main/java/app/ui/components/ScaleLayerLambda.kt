/*
 * Sets a graphics-layer scale: full size when expanded, 90% otherwise.
 */
package app.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * graphicsLayer 块：[expanded] 时缩放为 1，否则为 0.9。
 */
internal class ScaleLayerLambda(
    private val variant: Int,
    private val expanded: Boolean,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Both branches compute the same scale, so the result depends only on expanded. Equal
        // scaleX and scaleY keep the aspect ratio.
        when (variant) {
            0 -> {
                val scale = if (expanded) 1.0f else 0.9f
                scope.scaleX = scale
                scope.scaleY = scale
            }
            else -> {
                val scale = if (expanded) 1.0f else 0.9f
                scope.scaleX = scale
                scope.scaleY = scale
            }
        }
    }
}
