/*
 * Runs one invite-friends load as a resumable coroutine body and writes its Boolean outcome into a
 * shared Ref holder, where the caller reads it. Each invoke copies the captured view model, holder
 * and flag into a fresh instance through create, then drives invokeSuspend from label 0. Step 0
 * builds an ApiService from NetworkConfig, moves label to 1 and calls loadInviteFriends, returning
 * the suspension marker if that call suspends. Step 1 takes the value the coroutine is resumed
 * with, and both paths end by storing it, cast to Boolean?, in resultRef.element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.network.NetworkConfig
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit
import kotlin.jvm.internal.Ref
import okhttp3.CertificatePinner

internal class BooleanResultJob(
    private val viewModel: MainViewModel,
    private val resultRef: Ref.ObjectRef<Boolean?>,
    private val flag: Int,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    /**
     * Keeps resultRef across a suspension so step 1 can still write to it; it stays null until
     * step 0 runs, which the !! in step 1 relies on.
     */
    private var result: Ref.ObjectRef<Boolean?>? = null

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        BooleanResultJob(viewModel, resultRef, flag, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as BooleanResultJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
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
                val response = viewModel.loadInviteFriends(flag, service, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>))
                if (response === suspended) return suspended
                result = response
            }
            1 -> {
                ref = _this_.result!!
                AppUtils.throwOnFailure(value)
                result = value.getOrNull()
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        ref.element = result as Boolean?
        return kotlin.Unit
    }
}
