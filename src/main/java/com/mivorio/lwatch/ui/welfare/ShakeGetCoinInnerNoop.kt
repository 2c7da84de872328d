/*
 * A shared empty callback; calling it does nothing at all.
 */
package com.mivorio.lwatch.ui.welfare

private object ShakeGetCoinInnerNoop : () -> Unit {
    override fun invoke() {}
}
