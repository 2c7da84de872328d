package app.drawable

import android.os.Handler
import android.os.Looper

/**
 * Provides a [Handler] on the main looper; every call to [instance] creates a new one.
 */
object MainHandlerFactory {
    /**
     * A fresh Handler per call; cache the result to share one.
     */
    val instance: () -> Handler = {
        Handler(Looper.getMainLooper())
    }
}
