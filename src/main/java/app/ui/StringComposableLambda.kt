/*
 * Renders one text-driven composable chosen by kind, passing the stored string as its only
 * argument; kind 4 and above hand the string to the web page screen.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.ui.components.AnimatedUpText
import app.ui.components.TreasureBoxOpen
import app.ui.components.ruleDescItem
import ui.webscreen.WebScreens

internal class StringComposableLambda(private val text: String,private val changedFlags: Int,private val kind: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> incomeDescItem(text)
            1 -> AnimatedUpText(text)
            2 -> TreasureBoxOpen(text)
            3 -> ruleDescItem(text)
            else -> WebScreens.WebPageScreen(text)
        }
    }
}
