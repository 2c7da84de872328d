/*
 * Hosts WebScreens.WebMainScreen as a navigation destination. It is the only wrapper here that
 * reads route arguments, taking the title and URL from the back-stack entry.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction
import ui.webscreen.WebScreens

class NavWebScreen(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {


    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {

        // 获取参数
        val title = p2.arguments?.getString("title") ?: ""
        // A missing arguments bundle or a missing key gives "" rather than null, so WebMainScreen
        // always receives non-null strings.
        val url = p2.arguments?.getString("url") ?: ""
        // Both values are read again on each recomposition from the same entry, so they stay fixed
        // for the life of that destination.
        WebScreens.WebMainScreen(title, url, mainViewModel, navController)

    }
}
