/*
 * Sets one shared MutableState when invoked, with extra choosing the value: true for 0, 3 and 5,
 * plain false for most listed codes, a logged 1 for 11, and the write helpers otherwise.
 */
package app.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import app.ui.welfare.writeBoolState
import app.ui.welfare.writeIntState

internal class StateFlagUpdater(
    private val f: MutableState<Any?>,
    private val extra: Int
) : () -> Unit {

    override fun invoke() {
        when (extra) {
            // Bool flag cases
            0, 3, 5 -> f.value = true
            1, 2, 4, 6, 7, 8, 9, 10, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 ->
                f.value = false
            11 -> {
                Log.d("PlayGroundScreen", "updateWatchMovieGetCoinData onSuccess")
                f.value = 1
            }
            // Codes 15 and 16 write false through writeBoolState rather than by direct assignment.
            15, 16 -> f.writeBoolState(false)
            // Int state cases
            27, 28 -> f.writeIntState(0)
            else -> f.writeIntState(0)
        }
    }
}
