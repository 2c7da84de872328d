/*
 * Obtains an ApiService from the Retrofit built for the view model's app context, then stores the
 * Boolean from loadBalanceList, called with amount, in the shared holder.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

/** 调用 MainViewModel 方法并传入 ApiService 实例、写回 Ref.ObjectRef 结果的协程块 */
internal class IntBooleanCoroutine(
    private val viewModel: MainViewModel,
    private val holder: Ref.ObjectRef<Boolean>,
    private val amount: Int
) {
    suspend operator fun invoke() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val apiService = retrofit.getService() as ApiService
        // Unlike BooleanIntCoroutine, this calls loadBalanceList rather than loadBalanceDetail
        // with the same kind of amount.
        holder.element = viewModel.loadBalanceList(amount, apiService)
    }
}
