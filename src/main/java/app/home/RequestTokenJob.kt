/*
 * Sends a TokenRequest through the view model over a caller-supplied ApiService, as a resumable
 * coroutine body. create makes a fresh copy carrying the view model, session and request, and
 * invoke runs it from label 0. Step 0 moves label to 1 and calls requestToken, returning the
 * suspension marker if it suspends; on resume, step 1 only checks the incoming Result. The call's
 * return value is not used, and the body finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.data.model.TokenRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit

internal class RequestTokenJob(
    private val viewModel: MainViewModel,
    private val session: ApiService,
    private val request: TokenRequest,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        RequestTokenJob(viewModel, session, request, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as RequestTokenJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                _this_.label = 1
                if (viewModel.requestToken(session, request, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>)) === suspended) return suspended
            }
            1 -> {
                AppUtils.throwOnFailure(value)
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
