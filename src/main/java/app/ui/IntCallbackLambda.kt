/*
 * Binds index to an (Int) -> Unit callback as a no-argument action; every kind makes the same
 * call.
 */
package app.ui

internal class IntCallbackLambda(val index: Int,val kind: Int, val callback: (Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(index)
            1 -> callback(index)
            else ->callback(index)
        }
    }
}
