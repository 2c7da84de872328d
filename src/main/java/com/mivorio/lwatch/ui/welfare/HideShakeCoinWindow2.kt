/*
 * Same behaviour as HideShakeCoinWindow1: each call writes false to the shake coin window flag.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideShakeCoinWindow2(
    private val showShakeGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShakeGetCoinWindow.value = false
    }
}
