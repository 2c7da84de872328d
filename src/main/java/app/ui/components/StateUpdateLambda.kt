package app.ui.components

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import app.ui.state.setIntState

/**
 * Shared single-argument callback that writes its argument, or a value derived
 * from it, into [state]. [mode] selects which callback this instance stands for.
 */
class StateUpdateLambda(
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Any {

    /**
     * Returns Unit except in modes 15 (the new view) and 17 (the dispose result). An unlisted mode
     * is treated as Boolean. An argument of the wrong type for its mode throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any {
        when (mode) {
            // The cast selects the LayoutCoordinates overload below, so this is not a recursive
            // call.
            0, 1, 2, 3, 4, 5, 12, 14 -> invoke(arg as LayoutCoordinates)
            6, 10 -> invoke(arg as Boolean)
            7, 9, 11, 16 -> updateText(arg as String)
            // toInt truncates fractions, so 2.9 is stored as 2.
            8 -> state.value = (arg as Number).toInt()
            13 -> {
                // Reward request failed
                Log.d("PlayGroundScreen", "updateWatchMovieGetCoinData onFailed")
                state.value = 1
            }
            15 -> {
                val view: View = FrameLayout(arg as Context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                state.value = view
                // The view is returned as well as stored, so the caller of this factory receives
                // the same instance.
                return view
            }
            17 -> {
                // Disposal handler of the welfare popup shake effect
                return (arg as DisposableEffectScope).onDispose {
                    // Runs when the effect leaves composition, which resets the flag to false.
                    state.value = false
                }
            }
            18 -> setIntState(state, (arg as Number).toInt())
            else -> invoke(arg as Boolean)
        }
        return Unit
    }

    /** Stores the position in the parent for mode 3, otherwise the measured size. */
    fun invoke(coordinates: LayoutCoordinates) {
        when (mode) {
            3 -> state.value = coordinates.positionInParent()
            else -> state.value = coordinates.size
        }
    }

    fun invoke(z: Boolean) {
        state.value = z
    }

    fun updateText(s: String) {
        state.value = s
    }
}
