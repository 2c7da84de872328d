package app.support2

import android.content.res.Resources

/** Helpers the login screens and layout code share. */
object PixelConverter {
    /** Density-independent pixels to whole screen pixels, rounded. */
    @JvmStatic
    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** A coroutine failure no handler took goes to the current thread's uncaught-exception handler. */
    @JvmStatic
    fun handleUncaughtException(context: Any?, error: Throwable) {
        val thread = Thread.currentThread()
        (thread.uncaughtExceptionHandler ?: Thread.getDefaultUncaughtExceptionHandler())?.uncaughtException(thread, error)
    }
}
