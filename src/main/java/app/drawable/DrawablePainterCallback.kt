package app.drawable

import android.graphics.drawable.Drawable
import com.google.accompanist.drawablepainter.DrawablePainter

/**
 * A [Drawable.Callback] which pipes invalidations through to [painter] and schedules
 * drawable updates on the main thread.
 */
class DrawablePainterCallback(val painter: DrawablePainter) : Drawable.Callback {

    /**
     * Members b, c and a are used as they stand; this callback only forwards invalidations to
     * painter.
     */
    override fun invalidateDrawable(d: Drawable) {
        painter.b.value = painter.b.value + 1
        painter.c.value = DrawableSupport.intrinsicSize(painter.a)
    }

    /**
     * whenMillis uses the SystemClock.uptimeMillis clock, which postAtTime expects.
     */
    override fun scheduleDrawable(d: Drawable, what: Runnable, whenMillis: Long) {
        val handler = DrawableSupport.mainHandler.value
        handler.postAtTime(what, whenMillis)
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        // removeCallbacks drops only what was posted through the same handler as scheduleDrawable.
        val handler = DrawableSupport.mainHandler.value
        handler.removeCallbacks(what)
    }
}
