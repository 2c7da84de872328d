/*
 * Sends the given withdrawal info request to withdrawAlipay on a caller-supplied ApiService.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class WithdrawInfoCoroutine(
    private val viewModel: MainViewModel,
    private val withdrawInfoRequest: WithdrawInfoRequest,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        // Any result is dropped, so outcomes must surface through the view model.
        viewModel.withdrawAlipay(withdrawInfoRequest, apiService)
    }
}
