/*
 * Supplies one shared lazy-list item lambda that only calls SloganPanel.show(), built once in the
 * companion.
 */
package profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.SloganPanel

/**
 * 文件作用：个人页列表中的一个 item 内容 Lambda。
 * 主要逻辑：渲染 SloganPanel，无其他副作用。
 */
class ProfileItemLambda {

    companion object {
        val instance: @Composable LazyItemScope.() -> Unit = {
            SloganPanel.show()
        }
    }
}
