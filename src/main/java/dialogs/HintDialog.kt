package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.mivorio.lwatch.viewmodel.MainViewModel

/** A hint with its detail and one action; closing it (or tapping outside, when [dismissible]) dismisses it. */
@Composable
fun HintDialog(
    show: Boolean,
    hint: String,
    detail: String,
    confirmText: String,
    mainViewModel: MainViewModel,
    dismissible: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!show) return
    AlertDialog(
        onDismissRequest = { if (dismissible) onDismiss() },
        title = { Text(hint) },
        text = { Text(detail) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        properties = DialogProperties(dismissOnBackPress = dismissible, dismissOnClickOutside = dismissible),
    )
}
