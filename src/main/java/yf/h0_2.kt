/*
 * Continuation whose invokeSuspend keeps the result in c, sets the sign bit of d, and re-enters
 * through com.bumptech.glide.d_2.n.
 */
package yf

class h0_2(completion: cf.f_2?) : ef.c(completion) {
    @JvmField var a: kotlin.jvm.internal.z_2? = null
    @JvmField var b: e0_2? = null
    @JvmField var c: Any? = null
    @JvmField var d: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        c = result
        d = d or Int.MIN_VALUE
        return com.bumptech.glide.d_2.n(null, this)
    }
}
