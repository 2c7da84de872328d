/*
 * Sets the view model's showRewardToast flag, then passes recomposeKey plus one to the caller's
 * setter; a key of 0 becomes 1.
 */
package com.mivorio.lwatch.ui.welfare

import com.mivorio.lwatch.viewmodel.MainViewModel

private class ShowRewardToastAction(
    private val mainViewModel: MainViewModel,
    private val setRecomposeKey: (Int) -> Unit,
    private val recomposeKey: Int
) : () -> Unit {
    override fun invoke() {
        mainViewModel.showRewardToast = true
        setRecomposeKey(recomposeKey + 1)
    }
}
