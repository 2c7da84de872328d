/*
 * Abstract base for a coroutine that is at once a PeriodicJob, its own Continuation and a
 * CoroutineScope. On construction it links to the parent JobHandle found in the parent context,
 * and its own context is that parent context plus itself. startWithMode runs a block in a way
 * chosen by the mode's ordinal, handing this object to it as the continuation. The block's outcome
 * comes back through resumeWith, which turns it into a completion state. The onCompletionInternal
 * hook splits a final state into onSuccess or onFailure for subclasses.
 */
package app.async

import app.context.ThreadContexts
import app.errors.HandlerException
import app.modes.StartModes
import app.util.EventConfig
import app.util2.AppUtils
import app.util3.CommonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal abstract class ScopedCoroutine<in T>(
    parentContext: CoroutineContext, active: Boolean
) : PeriodicJob(active),
    Continuation<T>, CoroutineScope {
    init {
        // The cast lets the lookup yield null when the parent context holds no job. This init
        // block runs before context below is assigned, so anything called from here must not read
        // context.
        initParentJob(parentContext[JobHandleKey.KEY] as JobHandle?)
    }

    /**
     * Adding this makes the resulting context carry this coroutine itself alongside the parent's
     * elements.
     */
    final override val context: CoroutineContext = parentContext + this

    final override val coroutineContext: CoroutineContext
        get() = context
    override val isActive: Boolean
        get() = super.isActive

    /**
     * Passes the exception, together with this coroutine's own context, to
     * CommonUtils.handleCoroutineException.
     */
    final override fun handleJobException(exception: HandlerException) {
        CommonUtils.handleCoroutineException(context, exception)
    }

    override fun nameString(): String {
        return super.nameString()
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        // A failure arrives wrapped in CompletedExceptionally, and its handled flag is passed
        // through. Any other state is cast unchecked to T?, so a wrong type only fails later,
        // where the value is used.
        if (state is CompletedExceptionally) {
            onFailure(state.cause, state.handled)
        } else {
            onSuccess(state as T?)
        }
    }

    /**
     * Called when the coroutine completes with a value.
     */
    open fun onSuccess(state: T?) {}

    /**
     * Called when the coroutine completes with an exception.
     */
    open fun onFailure(cause: Throwable, handled: Boolean) {}

    @Suppress("UNCHECKED_CAST")
    fun <R : ScopedCoroutine<*>> startWithMode(mode: Int, receiver: R, block: Function2<R, Continuation<T>, Any?>) {
        // The mode is reduced to an ordinal first. Ordinal 0 hands block, receiver and this to
        // EventConfig.start, and ordinal 3 runs the block directly on the calling thread.
        when (StartModes.ordinalOf(mode)) {
            0 -> {
                EventConfig.start(
                    block,
                    receiver,
                    this
                )
            }
            1 -> { }
            2 -> {
                com.bumptech.glide.c.r(
                    com.bumptech.glide.c.m(receiver, this, block)
                ).resumeWith(Result.success(Unit))
            }

            3 -> {
                // undispatched
                val inner = try {
                    val ctx = context
                    // The context's thread state is installed for the call, and the finally block
                    // restores the old value even when the block throws.
                    val old = ThreadContexts.update(ctx, null)
                    try {
                        block.invoke(receiver, this)
                    } finally {
                        ThreadContexts.restore(ctx, old)
                    }
                } catch (e: Throwable) {
                    // A throw from the block completes this coroutine as a failure. The return
                    // skips the success path below.
                    resumeWith(
                        AppUtils.toFailure(
                            e
                        )
                    )
                    return
                }
                // COROUTINE_SUSPENDED means the block will resume this continuation later. Any
                // other value is an immediate result, e.g. a block that returns 42 without
                // suspending leads to resumeWith(success(42)).
                if (inner !== COROUTINE_SUSPENDED) {
                    resumeWith(
                        Result.success(
                            inner as T
                        )
                    )
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    final override fun resumeWith(result: Result<T>) {
        val exception = result.exceptionOrNull()
        // A failure is wrapped as CompletedExceptionally with handled set to false. A success
        // passes its value, which may be null.
        val state = makeCompletingOnce(
            if (exception != null)
                CompletedExceptionally(exception, false) else result.getOrNull()
        )
        // When makeCompletingOnce reports WAITING, afterResume is skipped.
        if (state === CollectionUtils.WAITING) return
        afterResume(state)
    }

    final override fun cancelledName(): String {
        // For example, a subclass named Foo yields "Foo was cancelled".
        return "${this@ScopedCoroutine.javaClass.simpleName as String} was cancelled"
    }
}
