package app.ui.wxlogin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The labels of the WeChat agreement dialog's buttons (agree and sign in, cancel). */
object WxLoginButtonContents {
    val primaryButtonContent: @Composable RowScope.() -> Unit = { Text(text = "同意", style = MaterialTheme.typography.bodyLarge) }
    val secondaryButtonContent: @Composable RowScope.() -> Unit = { Text(text = "取消", style = MaterialTheme.typography.bodyMedium) }
}
