/*
 * Navigation options callback that leaves the builder unchanged, so default options apply.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.navigation.NavOptionsBuilder

private object WatchDramaGetCoinNavOptions1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
    }
}
