/*
 * Leaves navigation options unchanged; one shared instance serves every caller needing defaults.
 */
package app.drama.ui2

import androidx.navigation.NavOptionsBuilder

class NavOptionsDefault : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(p1: NavOptionsBuilder) {}

    companion object {
        val DEFAULT = NavOptionsDefault()
    }
}
