/*
 * Shows a drama description via dramaDesc when mode is 0 and via the playground dramaDesc
 * otherwise.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.playground.dramaDesc as playGroundDramaDesc

@Composable
fun ScreenContent(mode: Int, title: String, index: Int, modifier: Modifier) {
    if(mode == 0)dramaDesc(title, index, modifier) else playGroundDramaDesc(title, index, modifier)
}
