/*
 * Each call navigates the held controller to the IncomeList route with default options, adding a
 * destination to the back stack.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.navigation.NavHostController

import com.mivorio.lwatch.navigation.Screen

private class NavigateToIncomeListAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.IncomeList.route)
    }
}
