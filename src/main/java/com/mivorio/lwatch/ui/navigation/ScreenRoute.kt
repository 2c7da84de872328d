package com.mivorio.lwatch.ui.navigation

import com.mivorio.lwatch.navigation.Screen

/** The profile tab's targets under the names its panels give them: the graph's routes for favourites, settings, wallet (income list), history (drama list) and the promotion team. */
object ScreenRoute {
    val Collect = Screen.CollectList
    val Settings = Screen.Settings
    val Wallet = Screen.IncomeList
    val History = Screen.MovieList
    val Invite = Screen.CaptianIncomeDetail
}
