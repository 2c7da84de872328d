/*
 * Performs a logout call as a resumable coroutine body and logs the String it returns. Each invoke
 * builds a fresh copy holding the view model and runs invokeSuspend from label 0, which builds an
 * ApiService from the view model's app context and calls logout. If logout suspends, the marker is
 * returned, and the later resume enters step 1 with a Result whose success value, or null, becomes
 * the outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import compose.ComposableFunction2
import unnamed.logConcatString
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import okhttp3.CertificatePinner

internal class LogOnlineStatusJob(
    private val viewModel: MainViewModel,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        LogOnlineStatusJob(viewModel, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as LogOnlineStatusJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        val result: Any?
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                val client: CertificatePinner = NetworkConfig.certificatePinner
                val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
                val service = retrofit.getService() as ApiService
                // Label must move to 1 before the call so a resume after suspension skips the
                // setup and lands in step 1.
                _this_.label = 1
                val response = viewModel.logout(service, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>))
                if (response === suspended) return suspended
                result = response
            }
            1 -> {
                AppUtils.throwOnFailure(value)
                result = value.getOrNull()
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A null result still reaches the log line; a non-String value fails the cast.
        val token = result as String?
        logConcatString("online: ", token, "MainViewModel")
        return kotlin.Unit
    }
}
