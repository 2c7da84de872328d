/*
 * Checks the app version on a freshly built API service and hands the result back to the caller
 * through a shared reference.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

class BooleanResultTask(
    private val viewModel: MainViewModel,
    private val resultRef: Ref.ObjectRef<Boolean?>
) {
    suspend fun execute() {
        // A new Retrofit instance and service are built from the app context on each execute, so
        // nothing is kept between runs.
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val liveData = retrofit.create() as ApiService
        // The caller reads resultRef.element after execute returns; its Boolean? type allows null.
        resultRef.element = viewModel.checkAppVersion(liveData)
    }
}
