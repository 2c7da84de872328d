/*
 * Sends the reward request held in the view model's LiveData, logs the result, and calls onFailure
 * or onSuccess.
 */
package app.home

import android.util.Log
import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class RewardDispatchCoroutine(
    private val viewModel: MainViewModel,
    private val apiService: ApiService,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((String?) -> Unit)?
) {
    suspend operator fun invoke() {
        // With no pending request, it returns at once and calls neither callback.
        val req = viewModel.getRewardRequestLiveData().value ?: return
        val ret = viewModel.updateReward(req, apiService)
        Log.d("MainViewModel", "ecpm ret: $ret")
        if (!ret.success) {
            onFailure?.invoke(ret.failReason)
            return
        }
        // A missing user or id skips the reload, but onSuccess still fires.
        viewModel.getUserLiveData().value?.id?.let {
            viewModel.loadCurrentUser(apiService, it)
        }
        onSuccess?.invoke()
    }
}
