package com.mivorio.lwatch.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mivorio.lwatch.R

/** Offers a new version: its title and what it brings; confirming starts the download. */
@Composable
fun CanUpgradeWindow(visible: Boolean, title: String, desc: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(desc) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.upgrade_now)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.upgrade_later)) } },
    )
}
