/*
 * A shared lambda that does nothing, for callbacks that need one.
 */
package app.ui.components

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
