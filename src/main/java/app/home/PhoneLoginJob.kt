/*
 * Signs in the current phone number with the device's oaid and reports the outcome through one of
 * two callbacks. Each run starts from a fresh copy made by create; step 0 builds an ApiService and
 * reads deviceInfo from the view model. With device info it sets label 1 and calls the view
 * model's current-phone login, suspending if that call does; without it the outcome is simply
 * null. Either way a non-null User goes to onSuccess and anything else to onError with the fixed
 * text "error", and the phone is then logged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import android.util.Log
import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.data.model.DeviceInfo
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import okhttp3.CertificatePinner

internal class PhoneLoginJob(
    private val viewModel: MainViewModel,
    private val onSuccess: Function1<User, kotlin.Unit>,
    private val onError: Function1<String, kotlin.Unit>,
    private val phone: String,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        PhoneLoginJob(viewModel, onSuccess, onError, phone, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as PhoneLoginJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        val result: Any?
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                val client: CertificatePinner = NetworkConfig.certificatePinner
                val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
                val service = retrofit.getService() as ApiService?
                val deviceInfo = viewModel.deviceInfo.value as DeviceInfo?
                // Without device info no login request is made
                if (deviceInfo == null) {
                    // Label stays 0 on this path, since nothing suspends and control falls through
                    // to the callbacks.
                    result = null
                } else {
                    val oaid = deviceInfo.oaid
                    // The service was cast as nullable, so a null from getService throws
                    // NullPointerException here rather than inside the login call.
                    val apiService = service!!
                    _this_.label = 1
                    val response = viewModel.loginUmengCurrentPhone(
                        phone,
                        oaid,
                        apiService,
                        (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>),
                    )
                    if (response === suspended) return suspended
                    result = response
                }
            }
            1 -> {
                AppUtils.throwOnFailure(value)
                result = value.getOrNull()
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val user = result as User?
        if (user != null) {
            onSuccess.invoke(user)
        } else {
            onError.invoke("error")
        }
        Log.d("MainViewModel", "phone: $phone")
        return kotlin.Unit
    }
}

/** Runs PhoneLoginJob in the caller's coroutine: the phone just verified signs in. */
suspend fun phoneLoginJob(viewModel: MainViewModel, onSuccess: (User) -> kotlin.Unit, onError: (String) -> kotlin.Unit, phone: String) =
    kotlinx.coroutines.coroutineScope {
        // The null completion only makes a template: invoking the lambda with this scope calls
        // create with the caller's continuation, so the copy that actually runs is a new instance.
        @Suppress("UNCHECKED_CAST")
        (PhoneLoginJob(viewModel, onSuccess, onError, phone, null) as suspend kotlinx.coroutines.CoroutineScope.() -> kotlin.Unit).invoke(this)
    }
