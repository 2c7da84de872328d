/*
 * Holds the arguments for a mask popup and, when invoked as a composable lambda, calls
 * PopupWindowForMask with the visibility flag, view model, active flag, click callback and
 * content, in constructor order.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import com.mivorio.lwatch.viewmodel.MainViewModel

class ToggleButtonContent(
    private val isVisible: Boolean,
    private val viewModel: MainViewModel,
    private val isActive: Boolean,
    private val onClick: () -> Unit,
    private val content: (Any?, Any?, Any?) -> Unit,
    private val changedBits: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        PopupWindowForMask(
            isVisible,
            viewModel,
            isActive,
            onClick,
            content,
        )
    }
}
