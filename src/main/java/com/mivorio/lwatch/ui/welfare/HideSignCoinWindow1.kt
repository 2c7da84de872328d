/*
 * Writes false to the sign coin window flag each time it is invoked.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideSignCoinWindow1(
    private val showSignGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSignGetCoinWindow.value = false
    }
}
