/*
 * Collector that forwards a value to b only while predicate a accepts it, and aborts collection at
 * the first rejection by throwing zf.a_2 with itself. Its suspend state lives in an a0_2
 * continuation. Label 0 calls the predicate, label 1 resumes after the predicate suspended, and
 * label 2 resumes after the downstream emit.
 */
package yf

class b0_2(
    @JvmField val a: lf.c,
    @JvmField val b: h_2,
) : h_2 {

    override fun emit(value: Any?, completion: cf.f_2): Any? {
        val continuation: a0_2
        // A passed-in a0_2 with the sign bit set is a resumption of this call, so the bit is
        // cleared and its saved state is reused; otherwise a new continuation is made.
        if (completion is a0_2 && (completion.c and Int.MIN_VALUE) != 0) {
            completion.c = completion.c - Int.MIN_VALUE
            continuation = completion
        } else {
            continuation = a0_2(this, completion)
        }
        var result = continuation.b
        val suspended = df.a_2.COROUTINE_SUSPENDED
        val label = continuation.c
        var passed = true
        val collector: b0_2
        if (label != 0 && label != 1) {
            if (label != 2) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            collector = continuation.a
            fd.k_2.y(result)
        } else {
            val item: Any?
            if (label != 0) {
                item = continuation.e
                collector = continuation.a
                fd.k_2.y(result)
            } else {
                fd.k_2.y(result)
                // The collector and the value are saved before the predicate runs, so label 1 can
                // restore them if it suspends.
                continuation.a = this
                continuation.e = value
                continuation.c = 1
                result = a.invoke(value, continuation)
                if (result === suspended) {
                    return suspended
                }
                item = value
                collector = this
            }
            if (result as Boolean) {
                val downstream = collector.b
                continuation.a = collector
                continuation.e = null
                continuation.c = 2
                if (downstream.emit(item, continuation) === suspended) {
                    return suspended
                }
            } else {
                passed = false
            }
        }
        // The first rejected value aborts the upstream flow.
        if (!passed) {
            throw zf.a_2(collector)
        }
        return Unit
    }
}
