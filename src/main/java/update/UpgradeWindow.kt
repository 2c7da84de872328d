package update

import androidx.compose.runtime.Composable
import app.ui.components.MyPopupWindowForMask
import app.ui.components.UpgradePopupContent
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The backend's new version offered over the dimmed screen: its title, what it brings, and the button that starts it. */
@Composable
fun showUpgradeWindow(
    visible: Boolean,
    title: String,
    desc: String,
    buttonLabel: String,
    mainViewModel: MainViewModel,
    needClose: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) = MyPopupWindowForMask(visible, mainViewModel, needClose, onDismiss) { UpgradePopupContent(title, buttonLabel, onConfirm, desc)(this) }
