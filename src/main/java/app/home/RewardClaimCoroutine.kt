/*
 * Submits a reward request and reports the outcome through optional callbacks, refreshing the
 * current user only when the update succeeds.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class RewardClaimCoroutine(
    private val viewModel: MainViewModel,
    private val rewardRequest: RewardRequest,
    private val apiService: ApiService,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((String?) -> Unit)?
) {
    suspend operator fun invoke() {
        val ret = viewModel.updateReward(rewardRequest, apiService)
        // On failure, failReason goes to onFailure and the user is not reloaded.
        if (!ret.success) {
            onFailure?.invoke(ret.failReason)
            return
        }
        // This requires a loaded user with a non-null id; otherwise the !! throws before onSuccess
        // runs.
        viewModel.loadCurrentUser(apiService, viewModel.getUserLiveData().value!!.id!!)
        onSuccess?.invoke()
    }
}
