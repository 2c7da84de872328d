/*
 * Same effect as HideRedEnvelopeRainCoinWindow1; repeated calls change nothing once the flag is
 * false.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideRedEnvelopeRainCoinWindow2(
    private val showRedEnvelopeRainGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRedEnvelopeRainGetCoinWindow.value = false
    }
}
