/*
 * Loads the current user for a given String through the view model over a caller-supplied
 * ApiService, as a resumable coroutine body. create keeps session, view model and string, copying
 * the string via this.value because the create parameter named value shadows it. Step 0 sets label
 * 1 and calls loadCurrentUser, returning the marker if it suspends; step 1 only checks the resumed
 * Result, and nothing the call returns is kept.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit

internal class ProcessStringJob(
    private val session: ApiService,
    private val viewModel: MainViewModel,
    private val value: String,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        ProcessStringJob(session, viewModel, this.value, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as ProcessStringJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                _this_.label = 1
                // _this_.value is the String field, not the Result parameter.
                if (viewModel.loadCurrentUser(session, _this_.value, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>)) === suspended) return suspended
            }
            1 -> {
                AppUtils.throwOnFailure(value)
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
