package profile

import androidx.compose.runtime.Composable

/**
 * 文件作用：捕获两个 Int 与一个点击回调，调用 toolItem 渲染工具按钮的包装类。
 * 主要逻辑：invoke 时以捕获的参数调用 toolItem(mode, index, onClick)。
 */
class ComposableWrapperLambda(
    private val mode: Int,
    private val index: Int,
    private val onClick: () -> Unit  // 点击回调
) {

    /** invoke() — 调用 toolItem 渲染工具按钮。 */
    @Composable
    operator fun invoke() {
        // The captured values are forwarded unchanged. onClick is passed through as the same
        // instance rather than wrapped.
        toolItem(
            mode = mode,
            index = index,
            onClick = onClick
        )
    }
}
