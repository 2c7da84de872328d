/*
 * Three-argument suspend block that applies d to the incoming value and emits d's result to the
 * given collector. Each invoke builds a fresh instance holding the collector and the value.
 */
package yf

class c0_2(
    @JvmField val d: lf.c,
    completion: cf.f_2?,
) : ef.i_2(3, completion), lf.d_2 {

    @JvmField var a: Int = 0
    @JvmField var b: h_2? = null
    @JvmField var c: Any? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as h_2
        val completion = p3 as cf.f_2
        val block = c0_2(d, completion)
        block.b = collector
        block.c = p2
        return block.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = df.a_2.COROUTINE_SUSPENDED
        // On a label 1 resume, result is d's output, which is what gets emitted.
        var value = result
        val collector: h_2
        if (a != 0) {
            if (a != 1) {
                if (a != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                fd.k_2.y(value)
                return Unit
            }
            collector = b as h_2
            fd.k_2.y(value)
        } else {
            fd.k_2.y(value)
            collector = b as h_2
            val input = c
            b = collector
            a = 1
            value = d.invoke(input, this)
            if (value === suspended) {
                return suspended
            }
        }
        // The collector is dropped before emitting because the label 2 resume only returns Unit
        // and needs no state.
        b = null
        a = 2
        if (collector.emit(value, this) === suspended) {
            return suspended
        }
        return Unit
    }
}
