/*
 * Channel-flow variant that runs its producer block d on the producer scope and then checks the
 * producer. It throws the awaitClose error when q() on the producer's d returns false. f makes a
 * copy with a new context, capacity and overflow but the same block, and toString names the block.
 */
package yf

class c(
    @JvmField val d: lf.c,
    context: cf.k_2,
    capacity: Int,
    overflow: xf.a_2,
) : zf.g_2(context, capacity, overflow) {

    @JvmField val e: lf.c = d

    override fun e(scope: xf.q_2, completion: cf.f_2): Any? {
        val continuation: b_2
        // Same sign-bit test as the other emit state machines: a flagged b_2 is a resumption and
        // is reused with the bit cleared.
        if (completion is b_2 && (completion.d and Int.MIN_VALUE) != 0) {
            completion.d = completion.d - Int.MIN_VALUE
            continuation = completion
        } else {
            continuation = b_2(this, completion)
        }
        val result = continuation.b
        val suspended = df.a_2.COROUTINE_SUSPENDED
        val label = continuation.d
        var producer = scope
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            producer = continuation.a
            fd.k_2.y(result)
        } else {
            fd.k_2.y(result)
            continuation.a = producer
            continuation.d = 1
            val o = d.invoke(producer, continuation)
            // A non-suspended result is first turned into Unit, so only the suspended marker leads
            // to an early return.
            if ((if (o !== suspended) Unit else o) === suspended) {
                return suspended
            }
        }
        if (!(producer as xf.p_2).d.q()) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
        return Unit
    }

    override fun f(context: cf.k_2, capacity: Int, overflow: xf.a_2): zf.g_2 {
        return c(e, context, capacity, overflow)
    }

    fun i(): String {
        return "block[" + d + "] -> " + super.toString()
    }

    override fun toString(): String {
        return i()
    }
}
