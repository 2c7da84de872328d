/*
 * Suspend block that takes a collector, wraps it in a RefCollector with a fresh holder, and
 * collects source c into it.
 */
package yf

import lambdas.RefCollector

class b1_2(
    @JvmField val c: f1_2,
    completion: cf.f_2?,
) : ef.i_2(2, completion), lf.c {

    @JvmField var a: Int = 0
    @JvmField var b: Any? = null

    override fun create(value: Any?, completion: cf.f_2): cf.f_2 {
        val block = b1_2(c, completion)
        // The collector arrives as the create value and is kept in b for invokeSuspend.
        block.b = value
        return block
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as h_2, p2 as cf.f_2) as b1_2).invokeSuspend(Unit)
        // Whatever invokeSuspend returns, the caller of invoke always sees the suspended marker.
        return df.a_2.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = df.a_2.COROUTINE_SUSPENDED
        if (a != 0) {
            if (a != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            fd.k_2.y(result)
        } else {
            fd.k_2.y(result)
            val collector = b as h_2
            // A new holder per run keeps separate collections from sharing it.
            val ref = kotlin.jvm.internal.v_2()
            val inner = RefCollector(4, ref, collector)
            a = 1
            if (c.collect(inner, this) === suspended) {
                return suspended
            }
        }
        // Collecting this source never completes normally.
        throw ah.t_2()
    }
}
