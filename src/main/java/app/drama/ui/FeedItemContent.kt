/*
 * Feed item wrapper that forwards its loading flag, progress, tip message, chapter id and
 * navigation controller unchanged to dramaTopBar.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun FeedItemContent(
    homeLoading: Boolean,
    loadProgress: Float,
    tipMsg: Int,
    serialChapterId: String,
    controller: NavHostController,
) {
    dramaTopBar(
        homeLoading,
        loadProgress,
        tipMsg,
        serialChapterId,
        controller
    )
}
