/*
 * Hosts verifyPhoneCodeScreen as a navigation destination through ComposableItemFunction. It keeps
 * the controller and view model from construction and passes them on each composition.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.verifyphone.verifyPhoneCodeScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

class NavVerifyPhoneScreen(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {


    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        // The scope and back-stack entry are dropped, so nothing from the route reaches the
        // code-verification screen.
        verifyPhoneCodeScreen(navController, mainViewModel)
    }
}
