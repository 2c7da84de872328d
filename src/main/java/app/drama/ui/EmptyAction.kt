/*
 * A shared no-op callback for any parameter typed as () -> Unit.
 */
package app.drama.ui

internal object EmptyAction : () -> Unit {
  override fun invoke() = Unit
}
