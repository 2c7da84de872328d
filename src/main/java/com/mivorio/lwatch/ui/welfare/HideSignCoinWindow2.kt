/*
 * Same effect as HideSignCoinWindow1; the MutableState belongs to whoever created this callback.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideSignCoinWindow2(
    private val showSignGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSignGetCoinWindow.value = false
    }
}
