/*
 * Submits a withdraw request through a newly built API service and returns the outcome to the
 * caller through holderRef.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

class WithdrawCheckTask(
    private val viewModel: MainViewModel,
    private val holderRef: Ref.ObjectRef<Boolean?>,
    private val request: WithdrawInfoRequest
) {
    suspend fun execute() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val liveData = retrofit.create() as ApiService
        // The caller reads holderRef.element after execute; its Boolean? type leaves room for
        // null.
        holderRef.element = viewModel.withdrawAlipay(request, liveData)
    }
}
