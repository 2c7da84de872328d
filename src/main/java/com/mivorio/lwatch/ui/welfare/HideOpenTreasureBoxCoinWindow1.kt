/*
 * Dismisses the treasure-box coin window by writing false to its shared Compose state flag.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class HideOpenTreasureBoxCoinWindow1(
    private val showOpenTreasureBoxGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOpenTreasureBoxGetCoinWindow.value = false
    }
}
