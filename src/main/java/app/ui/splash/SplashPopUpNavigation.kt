/*
 * A navigation option that pops back to the Splash route and also removes Splash itself, because
 * every PopUpToInclusiveBuilder sets inclusive; splashNavigationFlow uses it when going Home.
 */
package app.ui.splash

import androidx.navigation.NavOptionsBuilder
import com.mivorio.lwatch.navigation.Screen

object SplashPopUpNavigation : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
            Screen.Splash.instance.route,
            PopUpToInclusiveBuilder.INCLUSIVE_VARIANT_0
        )
    }
}
