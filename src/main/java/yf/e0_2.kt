/*
 * Stores the first value in a.a, then aborts collection by throwing zf.a_2.
 */
package yf

class e0_2(
    @JvmField val a: kotlin.jvm.internal.z_2,
) : h_2 {

    override fun emit(value: Any?, completion: cf.f_2): Any? {
        a.a = value
        throw zf.a_2(this)
    }
}
