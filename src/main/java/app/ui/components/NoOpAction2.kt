/*
 * Holds eight shared function objects whose invoke does nothing, for use where a () -> Unit
 * callback is required but no action is wanted.
 */
package app.ui.components

private class NoOpAction2 private constructor(
    private val index: Int
) : () -> Unit {
    companion object {
        val noOp0 = NoOpAction2(0)
        val noOp1 = NoOpAction2(1)
        val noOp2 = NoOpAction2(2)
        val noOp3 = NoOpAction2(3)
        val noOp4 = NoOpAction2(4)
        val noOp5 = NoOpAction2(5)
        val noOp6 = NoOpAction2(6)
        val noOp7 = NoOpAction2(7)
    }

    override fun invoke() {
    }
}
