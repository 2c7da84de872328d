/*
 * Completes a loginWxAuth sign-in with five captured strings and hands any returned User to a
 * callback. invoke clones the job through create and runs invokeSuspend from label 0, which builds
 * an ApiService from the view model's app context. Label becomes 1 before the login call, so a
 * suspension returns the marker and the resume enters step 1, where the Result's success value or
 * null is taken. The outcome is cast to User?, the callback runs only for a non-null user, and the
 * token is logged in either case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import compose.ComposableFunction2
import unnamed.logConcatString
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import okhttp3.CertificatePinner

internal class RegisterUserJob(
    private val viewModel: MainViewModel,
    private val token: String,
    private val deviceId: String,
    private val channel: String,
    private val version: String,
    private val pushId: String,
    private val callback: Function1<User, kotlin.Unit>,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        RegisterUserJob(viewModel, token, deviceId, channel, version, pushId, callback, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as RegisterUserJob).invokeSuspend(Result.success(Unit))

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
                _this_.label = 1
                // Arguments go in the order token, deviceId, channel, version, pushId, then
                // service; swapping two strings would not be caught by the types.
                val response = viewModel.loginWxAuth(
                    token,
                    deviceId,
                    channel,
                    version,
                    pushId,
                    service,
                    (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>),
                )
                if (response === suspended) return suspended
                result = response
            }
            1 -> {
                AppUtils.throwOnFailure(value)
                result = value.getOrNull()
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A non-User value fails this cast rather than being skipped.
        val user = result as User?
        if (user != null) callback.invoke(user)
        logConcatString("token: ", token, "MainViewModel")
        return kotlin.Unit
    }
}
