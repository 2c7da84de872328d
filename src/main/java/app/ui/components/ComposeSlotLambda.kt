/*
 * Replays one of two composable calls on recomposition. Variant 0 re-runs StatePairContent with
 * two captured states, and any other variant re-runs WelfareActionItem with a label and a click
 * callback. The untyped first and second slots are cast back per variant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags

/**
 * 重组回调 lambda：按 [variant] 重新调用对应的 Composable 函数，
 * [flags] 为原调用的 changed 标记。
 */
internal class ComposeSlotLambda(
    private val variant: Int,
    private val groupId: Int,
    private val index: Int,
    private val flags: Int,
    private val first: Any?,
    private val second: Any?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val state = first as MutableState<*>
                val state1 = second as MutableState<*>
                StatePairContent(groupId, index, state, state1, composer, updateChangedFlags(flags or 1))
            }
            else -> {
                val text = first as String
                @Suppress("UNCHECKED_CAST") val onClick = second as () -> Unit
                // WelfareActionItem takes text between groupId and index, unlike StatePairContent,
                // so the mapping of captured values to parameters differs per branch.
                WelfareActionItem(groupId, text, index, onClick, composer, updateChangedFlags(flags or 1))
            }
        }
    }
}
