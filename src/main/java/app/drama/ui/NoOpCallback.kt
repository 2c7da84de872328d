/*
 * Singleton no-argument function object whose invoke has an empty body.
 */
package app.drama.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
