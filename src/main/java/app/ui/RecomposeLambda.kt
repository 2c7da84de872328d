/*
 * Picks the screen composable to re-run from kind: 0 calls CaptainInfoScreen and any other value
 * calls WithdrawRuleDesc. Both receive the stored content and the stored flags ORed with 1, which
 * updateChangedFlags adjusts before the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.components.WithdrawRuleDescKt
import compose.ComposableFunction2
import kotlin.jvm.internal.Lambda

// Restart lambda: re-runs a composable with the same callback and the forced-changed flags.
class RecomposeLambda(
    val changedFlags: Int,
    val kind: Int,
    val content: () -> Unit,
) : Lambda<Unit>(2), ComposableFunction2 {
    override fun invoke(composer: Composer?, changed: Int) {
        when (kind) {
            0 -> CaptainInfoScreenKt.CaptainInfoScreen(content, composer, updateChangedFlags(changedFlags or 1))
            else -> WithdrawRuleDescKt.WithdrawRuleDesc(content, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
