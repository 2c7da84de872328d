/*
 * Hosts the profile screen, imported under the alias profileScreen, as a navigation destination.
 * It holds the controller and both view models and forwards them without reading the route.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction
import profile.ProfileScreen as profileScreen

class NavProfileScreen(
    private val navController: NavHostController,
    private val mainDramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {
    /**
     * The expression body returns whatever profileScreen returns. The main view model goes before
     * the drama one, unlike the constructor order.
     */
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) = profileScreen(navController, mainViewModel, mainDramaViewModel)
}
