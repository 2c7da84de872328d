/*
 * A reusable empty callback; invoking it does nothing at all.
 */
package com.mivorio.lwatch.ui.welfare

private object RedEnvelopeRainFirstNoop : () -> Unit {
    override fun invoke() {}
}
