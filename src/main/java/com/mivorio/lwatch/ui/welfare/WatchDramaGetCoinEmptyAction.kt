/*
 * Singleton callback whose invoke returns Unit and touches no state.
 */
package com.mivorio.lwatch.ui.welfare

private object WatchDramaGetCoinEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
