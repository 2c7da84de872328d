/*
 * A shared empty callback; calling it performs no action at all.
 */
package com.mivorio.lwatch.ui.welfare

private object RedEnvelopeRainInnerNoop : () -> Unit {
    override fun invoke() {}
}
