package looper

import android.os.Handler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine dispatcher over a handler: blocks run as posts to its looper, delays and timeouts as
 * delayed posts that cancelling removes again.
 */
class HandlerWrapper(@JvmField val handler: Handler) : BaseTask() {
    override val immediate: HandlerWrapper get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis)
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        handler.postDelayed(block, timeMillis)
        return HandlerDisposable(this, block)
    }
}
