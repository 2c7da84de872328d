/*
 * Each call writes false to the red-envelope-rain coin window state, so composables reading it
 * recompose.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideRedEnvelopeRainCoinWindow1(
    private val showRedEnvelopeRainGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRedEnvelopeRainGetCoinWindow.value = false
    }
}
