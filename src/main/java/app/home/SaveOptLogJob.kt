/*
 * Sends one UserOptLog through the view model over an ApiService supplied by the caller, as a
 * resumable coroutine body. It differs from the upload job only in taking the session rather than
 * building one. Each invoke runs a fresh copy from label 0; label turns to 1 before sendUserOptLog
 * so a suspended call resumes in step 1, which only checks the Result. Nothing sendUserOptLog
 * returns is kept.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import app.network.ApiService
import app.util2.AppUtils
import compose.ComposableFunction2
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.Unit

internal class SaveOptLogJob(
    private val viewModel: MainViewModel,
    private val optLog: UserOptLog,
    private val session: ApiService,
    completion: kotlin.coroutines.Continuation<*>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as kotlin.coroutines.Continuation<Any?>?),
    ComposableFunction2 {

    private var label = 0

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> =
        SaveOptLogJob(viewModel, optLog, session, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as kotlin.coroutines.Continuation<*>) as SaveOptLogJob).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        val _this_ = this
        when (label) {
            0 -> {
                AppUtils.throwOnFailure(value)
                _this_.label = 1
                // The log comes before the session, the reverse of the constructor's order.
                if (viewModel.sendUserOptLog(optLog, session, (_this_ as kotlin.coroutines.Continuation<kotlin.Unit>)) === suspended) return suspended
            }
            1 -> {
                AppUtils.throwOnFailure(value)
            }
            else -> throw java.lang.IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
