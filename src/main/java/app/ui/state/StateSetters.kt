package app.ui.state

import androidx.compose.runtime.MutableState

/** Stores [value] in [state]. */
fun setIntState(state: MutableState<Any?>, value: Int) {
    state.value = value
}
