package dialogs

import androidx.compose.runtime.Composable
import com.mivorio.lwatch.ui.home.DownloadProgressDialog

/** The new version's download, as the home tab shows it (the profile's name for it). */
@Composable
fun downloadProgressDialog(show: Boolean, progress: Float, onCancel: () -> Unit) = DownloadProgressDialog(show, progress, onCancel)
