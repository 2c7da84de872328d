/*
 * A reusable empty callback; invoking it performs no action whatsoever.
 */
package com.mivorio.lwatch.ui.welfare

private object WatchAdGetCoinFirstNoop : () -> Unit {
    override fun invoke() {}
}
