package components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.mivorio.lwatch.MainActivity

/** The alert MainViewModel.alert raises (its title), with one button that closes it. */
@Composable
fun AlertView() {
    val mainViewModel = (LocalContext.current as MainActivity).mainViewModel
    val title by mainViewModel.alertTitle.observeAsState("")
    AlertDialog(
        onDismissRequest = mainViewModel::dismiss,
        text = { Text(title) },
        confirmButton = { TextButton(onClick = mainViewModel::dismiss) { Text("确定") } }
    )
}
