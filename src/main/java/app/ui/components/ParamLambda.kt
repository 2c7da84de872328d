/*
 * Replays a switch-style composable on recomposition. Variant 0 calls SwitchSettingItem with third
 * cast to a subtitle String, and any other variant calls SwitchRow with third cast to a Modifier.
 * The defaults mask is passed on unchanged, so default parameters resolve the same way as in the
 * first call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * 重组回调 lambda：按 [variant] 重新调用对应的 Composable 函数，
 * [flags] 为原调用的 changed 标记，[defaults] 为默认参数掩码。
 */
internal class ParamLambda(
    private val variant: Int,
    private val text: String,
    private val value: Boolean,
    private val onValueChange: (Boolean) -> Unit,
    private val third: Any?,
    private val flags: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // For variant 0, a third value that is not a String makes this cast throw.
                val subtitle = third as String
                SwitchSettingItem(text, value, onValueChange, subtitle, composer, updateChangedFlags(flags or 1), defaults)
            }
            else -> {
                val modifier = third as Modifier
                SwitchRow(text, value, onValueChange, modifier, composer, updateChangedFlags(flags or 1), defaults)
            }
        }
    }
}
