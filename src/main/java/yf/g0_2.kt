/*
 * Collector that tests each value with predicate a: a rejected value lets collection go on, while
 * the first accepted one ends it. State between a suspended predicate call and its resumption
 * lives in an f0_2 continuation. The continuation uses the same sign-bit test as the other emit
 * state machines.
 */
package yf

class g0_2(
    @JvmField val a: lf.c,
    @JvmField val b: kotlin.jvm.internal.z_2,
) : h_2 {

    override fun emit(value: Any?, completion: cf.f_2): Any? {
        val continuation: f0_2
        if (completion is f0_2 && (completion.c and Int.MIN_VALUE) != 0) {
            completion.c = completion.c - Int.MIN_VALUE
            continuation = completion
        } else {
            continuation = f0_2(this, completion)
        }
        var result = continuation.b
        val suspended = df.a_2.COROUTINE_SUSPENDED
        val label = continuation.c
        val item: Any?
        val collector: g0_2
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            item = continuation.e
            collector = continuation.a
            fd.k_2.y(result)
        } else {
            fd.k_2.y(result)
            // Collector and value are saved before the predicate runs, so the label 1 branch can
            // restore them.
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
        // The first matching value is stored and the upstream flow is aborted.
        if (result as Boolean) {
            collector.b.a = item
            throw zf.a_2(collector)
        }
        return Unit
    }
}
