/*
 * Same as WatchDramaGetCoinNavOptions1: the builder is left unchanged and default options apply.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.navigation.NavOptionsBuilder

private object WatchDramaGetCoinNavOptions2 : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
    }
}
