/*
 * Hosts InputPhoneScreen as a navigation destination through ComposableItemFunction. It keeps the
 * controller and view model from construction and passes them on each composition.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import action.InputPhoneScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

class NavInputPhoneScreen(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {


    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        // The scope and back-stack entry are dropped, so any route arguments for this destination
        // go unread.
        InputPhoneScreen(navController, mainViewModel)
    }
}
