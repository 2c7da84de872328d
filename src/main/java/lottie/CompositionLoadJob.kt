/*
 * Runs repeated attempts to get a composition from c0_2.g and publishes either the composition or
 * the last error into the LottieCompositionResultImpl held by compositionState. Each pass first
 * normalizes folder, subFolder and extension, then calls c0_2.g, and records any failure. A later
 * pass runs only if onRetry agrees. Writes to the holder's b, c and a fields happen under the
 * holder's monitor and only while holder.e.value is false, so a holder whose e flag is already
 * true is left untouched.
 */
package lottie

import android.content.Context
import androidx.compose.runtime.MutableState
import com.airbnb.lottie.compose.LottieCompositionResultImpl
import lottie.o_2
import app.async.c0_2
import app.async.r_2

internal class CompositionLoadJob(
    private val onRetry: suspend (retryCount: Int, error: Throwable) -> Boolean,
    private val context: Context,
    private val fetcher: o_2,
    private val folder: String?,
    private val subFolder: String?,
    private val extension: String,
    private val fileName: String?,
    private val compositionState: MutableState<LottieCompositionResultImpl>
) {
    // Keeps loading until the composition is set or onRetry declines another attempt.
    suspend fun load() {
        var retryCount = 0
        var error: Throwable? = null
        // The first pass skips onRetry because retryCount is 0. Later passes come only after a
        // failure, so error is set by then and error!! cannot throw.
        while (!compositionState.value.g.value && (retryCount == 0 || onRetry(retryCount, error!!))) {
            try {
                // A null or blank folder becomes null and any other gets a trailing slash, so
                // "anim" gives "anim/" while "anim/" stays as it is.
                val fixedFolder = folder?.takeIf { it.isNotBlank() }?.let {
                    if (it.endsWith('/')) it else "$it/"
                }

                val fixedSubFolder = subFolder?.takeIf { it.isNotBlank() }?.let {
                    if (it.endsWith('/')) it else "$it/"
                }

                // A non-blank extension without a dot gets one, so "json" becomes ".json"; ".json"
                // and a blank extension pass through unchanged.
                val groupSeparator = extension.takeIf { it.isNotBlank() && !it.startsWith(".")}?.let { ".$it"
                } ?: extension

                // A null result makes !! throw, and the catch below counts that as a failed
                // attempt like any other exception.
                val composition = c0_2.g(
                    context,
                    fetcher,
                    fixedFolder,
                    fixedSubFolder,
                    groupSeparator,
                    fileName
                )!!
                val holder = compositionState.value
                // The e flag is checked inside the lock so that the check and both writes stay
                // together against other code locking the same holder.
                synchronized(holder) {
                    if (!holder.e.value) {
                        val compositionState = holder.b
                        compositionState.value = composition
                        holder.a.N(composition)
                    }
                }
            } catch (e: Throwable) {
                // error is never reset, so after the loop it holds the most recent failure.
                error = e
                retryCount++
            }
        }
        // The holder is read again here. The failure is published only if some attempt failed and
        // holder.e.value is false both before and inside the lock.
        val holder = compositionState.value
        if (!holder.e.value && error != null) {
            synchronized(holder) {
                if (!holder.e.value) {
                    val compositionFailedState = holder.c
                    compositionFailedState.value = error
                    holder.a.N(r_2(error, false))
                }
            }
        }
    }
}
