/*
 * Shared no-argument callback that does nothing when invoked.
 */
package app.ui.compose2

internal object NoOpFunction : Function0<Unit> {
    override fun invoke() { }
}
