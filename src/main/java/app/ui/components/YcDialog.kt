package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/** A confirm/cancel dialog; a tap outside or back counts as cancel. */
@Composable
fun YcDialog(title: String, message: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        YcDialogSurface(title, 0, message, onConfirm, onDismiss)()
    }
}
