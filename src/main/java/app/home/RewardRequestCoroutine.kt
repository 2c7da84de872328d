/*
 * Sends the given reward request through updateReward and ignores its result.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class RewardRequestCoroutine(
    private val viewModel: MainViewModel,
    private val rewardRequest: RewardRequest,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        // Success and failure are both dropped here; RewardClaimCoroutine reports them through
        // callbacks.
        viewModel.updateReward(rewardRequest, apiService)
    }
}
