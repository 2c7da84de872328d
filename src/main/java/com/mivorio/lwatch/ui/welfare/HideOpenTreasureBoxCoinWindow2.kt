/*
 * Same effect as HideOpenTreasureBoxCoinWindow1: each call writes false to the treasure-box coin
 * window flag.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideOpenTreasureBoxCoinWindow2(
    private val showOpenTreasureBoxGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOpenTreasureBoxGetCoinWindow.value = false
    }
}
