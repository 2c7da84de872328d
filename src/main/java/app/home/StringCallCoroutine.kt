/*
 * Calls withdraw for userId on a caller-supplied ApiService.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class StringCallCoroutine(
    private val viewModel: MainViewModel,
    private val userId: String,
    private val apiService: ApiService
) {
    suspend operator fun invoke() {
        // withdraw takes apiService first and userId second, which is the reverse of this
        // constructor's order.
        viewModel.withdraw(apiService, userId)
    }
}
