/*
 * Handles a failed treasure-box ad reward by clearing the view model's adLoading flag and then
 * passing the reason, context and view model to RewardErrorHandle.
 */
package com.mivorio.lwatch.ui.welfare

import android.content.Context

import com.mivorio.lwatch.common.RewardErrorHandle
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.viewmodel.MainViewModel

private class OpenTreasureBoxAdFailure(
    private val mainViewModel: MainViewModel,
    private val context: Context
) : (RewardFailReason) -> Unit {
    override fun invoke(failReason: RewardFailReason) {
        // Cleared first, so the loading flag is reset even if RewardErrorHandle throws.
        mainViewModel.adLoading = false
        RewardErrorHandle(
            context,
            failReason,
            mainViewModel
        )
    }
}
