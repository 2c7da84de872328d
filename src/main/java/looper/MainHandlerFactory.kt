/*
 * Builds a main-looper Handler that posts asynchronous messages, choosing the API by platform
 * level, and wraps one such handler when the companion first loads.
 */
package looper

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.P
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandlerFactory {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null
        const val FLAG_NONE = 0

        init {
            // Wraps a handler on the main looper; a failure is ignored.
            runCatching { HandlerWrapper(createMainHandler(Looper.getMainLooper())) }
        }

        /**
         * From P, reflection calls the static createAsync; below P, the hidden three-argument
         * constructor is used with async set to true, falling back to a plain Handler only when
         * that constructor is missing.
         */
        fun createMainHandler(looper: Looper): Handler = if (SDK_INT >= P) Handler::class.java.getDeclaredMethod("createAsync",Looper::class.java).invoke(null,looper)as Handler else try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(looper, null, true)
        }catch (e:NoSuchMethodException){Handler(looper)}

    }

}
