/*
 * Replays one of two composable calls when Compose restarts a group. Variant 0 re-runs
 * StateTripleContent with three captured states, and any other variant re-runs AmountOption with
 * an item, a view model and a selection callback. The untyped first, second and third slots are
 * cast back to whatever the chosen variant expects. The file-level suppression lets the code call
 * updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import app.feature.amount.AmountOption
import com.mivorio.lwatch.data.model.AmountItem
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 重组回调 lambda：按 [variant] 重新调用对应的 Composable 函数，
 * [flags] 为原调用的 changed 标记。
 */
internal class AmountItemLambda(
    private val variant: Int,
    private val groupId: Int,
    private val index: Int,
    private val flags: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Composer, Int) -> Unit {
    /**
     * The runtime's changed argument is ignored, and the flags captured at construction are
     * replayed instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val state = first as MutableState<*>
                val state1 = second as MutableState<*>
                val state2 = third as MutableState<*>
                // Setting bit 0 marks the replayed call as forced, so the restarted body is not
                // skipped.
                StateTripleContent(groupId, index, state, state1, state2, composer, updateChangedFlags(flags or 1))
            }
            else -> {
                // If a slot holds the wrong type, the cast throws ClassCastException. The cast to
                // onSelect is unchecked, so a lambda with another parameter type fails only when
                // it is called.
                val item = first as AmountItem
                val model = second as MainViewModel
                @Suppress("UNCHECKED_CAST") val onSelect = third as (AmountItem) -> Unit
                AmountOption(groupId, index, item, model, onSelect, composer, updateChangedFlags(flags or 1))
            }
        }
    }
}
