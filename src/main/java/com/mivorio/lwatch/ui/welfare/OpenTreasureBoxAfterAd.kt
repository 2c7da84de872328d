package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Runs once the treasure-box ad finishes: it clears adLoading, shows the treasure-box coin window
 * and bumps the caller's recompose key.
 */
private class OpenTreasureBoxAfterAd(
    private val mainViewModel: MainViewModel,
    private val setRecomposeKey: (Int) -> Unit,
    private val recomposeKey: Int,
    private val showOpenTreasureBoxGetCoinWindow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        mainViewModel.adLoading = false
        showOpenTreasureBoxGetCoinWindow.value = true
        // recomposeKey is fixed at construction, so every call sends the same value; a captured
        // key of 3 is set to 4 each time.
        setRecomposeKey(recomposeKey + 1)
    }
}
