/*
 * Runs a login-by-code request for one String as a resumable coroutine body and stores the Boolean
 * it yields in a shared Ref holder. invoke copies the fields into a fresh instance and starts
 * invokeSuspend with Unit. Step 0 builds an ApiService, sets label to 1 and calls
 * MainViewModel.loginByCode, returning early if it suspends. On resume, step 1 restores the saved
 * holder and uses the resumed value directly, since this variant takes Any? rather than a Result.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import kotlin.jvm.internal.Ref
import okhttp3.CertificatePinner

internal class BooleanStringResultJob(
    private val viewModel: MainViewModel,
    private val resultRef: Ref.ObjectRef<Boolean?>,
    private val value: String,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    private var result: Ref.ObjectRef<Boolean?>? = null

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        BooleanStringResultJob(viewModel, resultRef, this.value, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as BooleanStringResultJob).invokeSuspend(Unit)

    override fun invokeSuspend(value: Any?): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        val ref: Ref.ObjectRef<Boolean?>
        val result: Any?
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                val client: CertificatePinner = NetworkConfig.certificatePinner
                val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
                val service = retrofit.getService() as ApiService
                ref = resultRef
                _this_.result = ref
                _this_.label = 1
                // _this_.value picks the String field, since the parameter value here is the
                // resume input.
                val response = MainViewModel.loginByCode(service, viewModel, _this_.value, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>))
                if (response === suspended) return suspended
                result = response
            }
            1 -> {
                ref = _this_.result!!
                AppUtils.throwOnFailure(value)
                result = value
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        ref.element = result as Boolean?
        return kotlin.Unit
    }
}
