/*
 * Stores the arguments of one AppUtils.showGetCoinPopup call so Compose can replay it as a
 * (Composer, Int) lambda. The file-level suppression lets the code call the internal
 * updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.utils.AppUtils
import com.mivorio.lwatch.viewmodel.MainViewModel

class ActionButtonLambda(
    val enabled: Boolean,
    val label: String,
    val flags: Int,
    val contentDescription: String,
    val viewModel: MainViewModel,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The incoming p2 is ignored: the flags captured at construction, with bit 0 set, go
        // through updateChangedFlags instead.
        AppUtils.showGetCoinPopup(
            enabled,
            label,
            flags,
            contentDescription,
            viewModel,
            onClick,
            onLongClick,
            p1,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
