package compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * A route's content as navigation-compose's composable() calls it: the animated scope and the back
 * stack entry (NavGraph registers the route classes by calling invoke).
 */
interface ComposableItemFunction {
    @Composable
    fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
}
