package npth

import android.util.Log

/** Reports an error that the code caught and went on after, under its tag, to the log. */
object NpthLogger {
    @JvmStatic
    fun reportThrowable(tag: String, error: Throwable?) {
        Log.e(tag, "caught", error)
    }
}
