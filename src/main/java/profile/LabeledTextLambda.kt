package profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 文件作用：捕获两个 Float、一个字符串和 Modifier，调用 balanceItem 渲染的包装类。
 * 主要逻辑：invoke 时以捕获的参数调用 balanceItem(offsetX, offsetY, label, modifier)。
 */
class LabeledTextLambda(
    private val offsetX: Float,
    private val offsetY: Float,
    private val label: String,
    private val modifier: Modifier
) {

    /** invoke() — 调用 balanceItem 渲染。 */
    @Composable
    operator fun invoke() {
        // All four values are fixed at construction. Rendering a different offset or label needs a
        // new instance.
        balanceItem(
            offsetX = offsetX,
            offsetY = offsetY,
            label = label,
            modifier = modifier
        )
    }
}
