/*
 * Singleton function object whose invocation does nothing, for places that need a no-argument
 * callback.
 */
package app.drama.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
