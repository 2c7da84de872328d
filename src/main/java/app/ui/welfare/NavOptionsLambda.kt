/*
 * Supplies preset NavOptionsBuilder callbacks that leave the builder untouched, so navigating with
 * NAV_0, NAV_1 or NAV_2 uses default options.
 */
package app.ui.welfare

import androidx.navigation.NavOptionsBuilder

class NavOptionsLambda(private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Applies no navigation options.
    }

    companion object {
        val NAV_0 = NavOptionsLambda(0)
        val NAV_1 = NavOptionsLambda(1)
        val NAV_2 = NavOptionsLambda(2)
    }
}
