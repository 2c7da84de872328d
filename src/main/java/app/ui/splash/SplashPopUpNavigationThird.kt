/*
 * Removes everything up to and including the Splash route from the back stack; variant 3 sets
 * inclusive exactly like the other variants.
 */
package app.ui.splash

import androidx.navigation.NavOptionsBuilder
import com.mivorio.lwatch.navigation.Screen

object SplashPopUpNavigationThird : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
            Screen.Splash.instance.route,
            PopUpToInclusiveBuilder.INCLUSIVE_VARIANT_3
        )
    }
}
