/*
 * A shared no-argument callback that does nothing, reached through one instance.
 */
package app.wallet

import kotlin.jvm.internal.Lambda

class UnitLambda : Lambda<Unit>(0), Function0<Unit> {

    companion object {
        val instance = UnitLambda()

    }

    // Does nothing.
    override fun invoke() {
    }
}
