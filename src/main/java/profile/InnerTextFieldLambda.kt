/*
 * Holds one shared decoration lambda that places the supplied inner text field inside a Row with
 * 16 dp horizontal padding and vertical centring.
 */
package profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 文件作用：文本输入框的装饰内容 Lambda，把 innerTextField 放进 Row 中垂直居中展示。
 * 主要逻辑：
 *  1. 使用 Alignment.CenterVertically 垂直居中；
 *  2. 水平方向使用 16.dp 内边距；
 *  3. 直接渲染传入的 innerTextField。
 */
class InnerTextFieldLambda {

    companion object {
        /**
         * Built once in the companion, so every read of instance returns the same lambda; it adds
         * nothing around the field.
         */
        val instance: @Composable ((@Composable () -> Unit)) -> Unit = { innerTextField: @Composable () -> Unit ->
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                innerTextField()
            }
        }
    }
}
