/*
 * Swaps the shake UI for its coin window in one call by hiding the shake state and showing the
 * shake coin window.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class ShakeCoinWindowAction(
    private val showShake: MutableState<Boolean>,
    private val showShakeGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShake.value = false
        showShakeGetCoinWindow.value = true
    }
}
