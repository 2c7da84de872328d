/*
 * Shows the sign coin window, then sets the recompose key to its captured value plus one, so
 * repeated calls send the same key.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class ShowSignCoinWindowAction(
    private val setRecomposeKey: (Int) -> Unit,
    private val recomposeKey: Int,
    private val showSignGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSignGetCoinWindow.value = true
        setRecomposeKey(recomposeKey + 1)
    }
}
