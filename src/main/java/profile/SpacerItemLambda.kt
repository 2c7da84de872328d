/*
 * Supplies one shared lazy-list item lambda that draws only a 24 dp square Spacer.
 */
package profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 文件作用：个人页列表中的占位 item 内容 Lambda。
 * 主要逻辑：渲染 Spacer(Modifier.size(24.dp))，无其他副作用。
 */
class SpacerItemLambda {

    companion object {
        /**
         * Created once in the companion, so every list that uses instance gets the same 24 dp gap.
         */
        val instance: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.size(24.dp))
        }
    }
}
