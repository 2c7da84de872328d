/*
 * Holds four values so that a later Content() call renders the home screen's download progress
 * dialog with them.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.home2.HomeScreenKt

class BooleanCallbackContent(
    private val enabled: Boolean,
    private val weight: Float,
    private val onClick: () -> Unit,
    private val changed: Int
) {

@Composable
fun Content() {
    HomeScreenKt.downloadProgressDialog(enabled, weight, onClick, changed)
}
}
