/*
 * Wraps an id in a function object usable as a navigate() options block; the three shared
 * instances below are told apart only by that id.
 */
package action

import androidx.navigation.NavOptionsBuilder

class NavOptionsInit(
    val id: Int
) : (NavOptionsBuilder) -> Unit {
    // No navigation options are applied.
    override fun invoke(builder: NavOptionsBuilder) {}

    companion object {
        val OPTIONS_FIRST = NavOptionsInit(0)
        val OPTIONS_SECOND = NavOptionsInit(1)
        val OPTIONS_THIRD = NavOptionsInit(2)
    }
}
