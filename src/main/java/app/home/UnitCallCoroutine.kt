/*
 * Runs loadWelfareSettings on a caller-supplied ApiService, with no arguments or result to handle.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class UnitCallCoroutine(
    private val viewModel: MainViewModel,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        viewModel.loadWelfareSettings(apiService)
    }
}
