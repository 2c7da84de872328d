/*
 * Uploads one UserOptLog through the view model, building its own ApiService for each run. invoke
 * clones the job via create and starts invokeSuspend at label 0, which builds a Retrofit instance
 * from the view model's app context and takes the ApiService from it. Label moves to 1 before
 * sendUserOptLog, so a suspended send returns the marker and the resume enters step 1, which only
 * checks the Result. The send's return value is discarded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import okhttp3.CertificatePinner

internal class UploadOptLogJob(
    private val viewModel: MainViewModel,
    private val optLog: UserOptLog,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        UploadOptLogJob(viewModel, optLog, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as UploadOptLogJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                val client: CertificatePinner = NetworkConfig.certificatePinner
                // A new Retrofit instance is built per upload; none is kept between runs.
                val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
                val service = retrofit.getService() as ApiService
                _this_.label = 1
                if (viewModel.sendUserOptLog(optLog, service, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>)) === suspended) return suspended
            }
            1 -> {
                AppUtils.throwOnFailure(value)
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
