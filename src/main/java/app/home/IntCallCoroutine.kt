/*
 * Calls loadBalanceList with code on an ApiService supplied by the caller, so no Retrofit is built
 * here.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class IntCallCoroutine(
    private val viewModel: MainViewModel,
    private val code: Int,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        // The returned value is discarded.
        viewModel.loadBalanceList(code, apiService)
    }
}
