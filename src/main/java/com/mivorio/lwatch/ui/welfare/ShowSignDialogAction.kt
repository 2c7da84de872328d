/*
 * Opens the sign dialog by writing true to its shared Compose flag.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class ShowSignDialogAction(
    private val showSignDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSignDialog.value = true
    }
}
