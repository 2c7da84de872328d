/*
 * An empty navigation options block, so navigate keeps its defaults.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.navigation.NavOptionsBuilder

private object EatSubsidyNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {}
}
