/*
 * Clears the shake coin window flag; a call when it is already false changes nothing.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideShakeCoinWindow1(
    private val showShakeGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShakeGetCoinWindow.value = false
    }
}
