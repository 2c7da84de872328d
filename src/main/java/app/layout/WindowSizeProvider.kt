/*
 * Reports a square Size2 whose sides both equal the larger display dimension in pixels, read from
 * the context's current display metrics. Equality and hashing follow the context alone.
 */
package app.layout

import android.content.Context
import coil.size.Dimension.Pixels as PixelDimension
import kotlin.coroutines.Continuation as ChannelFlowContinuation
import kotlin.math.max

class WindowSizeProvider(val context: Context) : SizeProvider {

    override fun getWindowSize(constraints: ChannelFlowContinuation<*>): Any {
        val metrics = context.resources.displayMetrics
        // For a 1080 by 2400 display, both sides become 2400 pixels. The continuation argument is
        // not read.
        val square = max(metrics.widthPixels, metrics.heightPixels)
        val dimension = PixelDimension(square)
        return Size2(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowSizeProvider) return false
        if (context != other.context) return false
        return true
    }

    override fun hashCode(): Int = context.hashCode()
}
