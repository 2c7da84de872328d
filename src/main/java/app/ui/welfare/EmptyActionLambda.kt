/*
 * Provides shared do-nothing () -> Unit callbacks as fixed instances, so callers can pass a
 * ready-made object wherever an empty action is expected.
 */
package app.ui.welfare

class EmptyActionLambda(private val index: Int) : () -> Unit {
    override fun invoke() {
        // No-op.
    }

    /**
     * Fourteen preset instances, NOOP_0 through NOOP_13, all run the same empty body.
     */
    companion object {
        val NOOP_0 = EmptyActionLambda(0)
        val NOOP_1 = EmptyActionLambda(1)
        val NOOP_2 = EmptyActionLambda(2)
        val NOOP_3 = EmptyActionLambda(3)
        val NOOP_4 = EmptyActionLambda(4)
        val NOOP_5 = EmptyActionLambda(5)
        val NOOP_6 = EmptyActionLambda(6)
        val NOOP_7 = EmptyActionLambda(7)
        val NOOP_8 = EmptyActionLambda(8)
        val NOOP_9 = EmptyActionLambda(9)
        val NOOP_10 = EmptyActionLambda(10)
        val NOOP_11 = EmptyActionLambda(11)
        val NOOP_12 = EmptyActionLambda(12)
        val NOOP_13 = EmptyActionLambda(13)
    }
}
