/*
 * Flow that collects upstream a through a KeyedCollector built anew for each collect call, with
 * its own holder starting at zf.c.b, so separate collections never share it.
 */
package yf

import collectors.KeyedCollector

class f_2(
    @JvmField val a: g_2,
    @JvmField val c_3: lf.c,
) : g_2 {

    @JvmField val b: Function1<*, *> = m_2.a

    override fun collect(collector: h_2, completion: cf.f_2): Any? {
        val previousKey = kotlin.jvm.internal.z_2()
        previousKey.a = zf.c.b
        val keyed = KeyedCollector(1, this, previousKey, collector)
        val o = a.collect(keyed, completion)
        if (o === df.a_2.COROUTINE_SUSPENDED) {
            return o
        }
        return Unit
    }
}
