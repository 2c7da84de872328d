/*
 * A shared empty callback; calling it has no effect at all.
 */
package com.mivorio.lwatch.ui.welfare

private object WatchAdGetCoinInnerNoop : () -> Unit {
    override fun invoke() {}
}
