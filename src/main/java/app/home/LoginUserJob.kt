/*
 * Signs a user in with a token and phone through the view model and hands any returned User to a
 * callback. create copies the four captured values into a fresh instance, and invoke runs that
 * copy from label 0. Step 0 builds an ApiService from the app context, sets label 1 and makes the
 * phone-login call. If that call suspends, step 1 later receives the outcome as a Result and takes
 * its success value or null.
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

internal class LoginUserJob(
    private val viewModel: MainViewModel,
    private val token: String,
    private val phone: String,
    private val callback: Function1<User, kotlin.Unit>,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    /**
     * The first argument is ignored; only the completion differs between copies.
     */
    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        LoginUserJob(viewModel, token, phone, callback, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as LoginUserJob).invokeSuspend(Result.success(Unit))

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
                val response = viewModel.loginUmengPhone(
                    token,
                    phone,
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
        // The callback fires only for a non-null User; the log then records true or false, so a
        // failed lookup logs "login user found: false".
        val user = result as User?
        if (user != null) callback.invoke(user)
        logConcatString("login user found: ", (user != null).toString(), "MainViewModel")
        return kotlin.Unit
    }
}
