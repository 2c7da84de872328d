package app.zenrevan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

// Empty destination content.
@Composable
fun AnimatedVisibilityScope.AnimatedComposeNavigatorContent(
    backStackEntry: NavBackStackEntry,
) {
}
