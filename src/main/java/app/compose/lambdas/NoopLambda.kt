/*
 * Do-nothing callbacks, with three shared instances passed as placeholder click and long-click
 * handlers.
 */
package app.compose.lambdas

class NoopLambda(private val kind: Int) : Function0<Unit> {

    override fun invoke() {

    }

    companion object {
        val noop0 = NoopLambda(0)
        val noop1 = NoopLambda(1)
        val noop2 = NoopLambda(2)
    }
}
