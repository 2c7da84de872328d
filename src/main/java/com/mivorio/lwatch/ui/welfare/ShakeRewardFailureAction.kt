/*
 * Failure path for the shake reward: the reason goes to RewardErrorHandle along with the context
 * and view model, and then the shake state is cleared.
 */
package com.mivorio.lwatch.ui.welfare

import android.content.Context

import androidx.compose.runtime.MutableState

import com.mivorio.lwatch.common.RewardErrorHandle
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.viewmodel.MainViewModel

private class ShakeRewardFailureAction(
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val showShake: MutableState<Boolean>
) : (RewardFailReason) -> Unit {
    override fun invoke(failReason: RewardFailReason) {
        RewardErrorHandle(context, failReason, mainViewModel)
        // Runs after the handler, so if RewardErrorHandle throws, showShake stays true.
        showShake.value = false
    }
}
