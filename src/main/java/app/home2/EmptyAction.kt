/*
 * A no-op action for places that need a () -> Unit callback.
 */
package app.home2

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
