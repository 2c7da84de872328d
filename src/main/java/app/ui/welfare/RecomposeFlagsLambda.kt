/*
 * Composable wrapper that passes its flag straight to watchTimesProgressBar.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable

@Composable
fun RecomposeFlagsLambda(formatedFlags: Boolean) {
    watchTimesProgressBar(formatedFlags)
}
