package compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

/**
 * A route's content as compiled code sees a composable (AnimatedContentScope, NavBackStackEntry) -> Unit:
 * the scope, the entry, then the composer and change flags it was compiled with.
 */
interface ComposableItemFunction {
    @Composable
    fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry, p3: Composer?, p4: Int)
}
