/*
 * Provides a composable lambda that holds a dialog's texts and callbacks. When invoked, it draws a
 * Surface with medium rounded corners and a 24dp shadow, then builds YcDialogContent and calls it
 * inside that Surface.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/**
 * Arguments are copied into private fields so each invocation recomposes with the same values.
 */
class YcDialogSurface constructor(title: String, index: Int, message: String, onConfirm : (() -> Unit), onDismiss : (() -> Unit)):@Composable () -> Unit {

    private val title = title
    private val message = message
    private val onConfirm = onConfirm
    private val onDismiss = onDismiss
    private val index = index
    @Composable
    override operator fun invoke() {
        // 对话框容器
        Surface(
            shape = MaterialTheme.shapes.medium, // 主题中等圆角
            modifier = Modifier
                .shadow(elevation = 24.dp) // 24dp 阴影
        ) {
            // 对话框内部内容
            YcDialogContent(
                title = title,
                message = message,
                onConfirm = onConfirm,
                onCancel = onDismiss
            )()

        }
    }
}
