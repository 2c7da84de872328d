/*
 * Waits three seconds, finishes the activity if the context is one, and then ends the whole
 * process.
 */
package app.ui.welfare

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import monitor.queue.delay

suspend fun exitAfterDelay(redirectToSettingsAndExitFlags: Context) {
    delay(3000L)
    val activity = redirectToSettingsAndExitFlags as? AppCompatActivity
    if (activity != null) {
        activity.finish()
    }
    System.exit(0)
}
