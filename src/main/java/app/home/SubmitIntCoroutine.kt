/*
 * Calls loadBalanceDetail with code on a caller-supplied ApiService.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class SubmitIntCoroutine(
    private val viewModel: MainViewModel,
    private val code: Int,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        // The Boolean returned is ignored, unlike in BooleanIntCoroutine.
        viewModel.loadBalanceDetail(code, apiService)
    }
}
