/*
 * Keeps a title, subtitle and two click handlers for running again with a Composer; kind 0 draws
 * SettingsItemForContent, and any other kind draws TwoTextButton from app.utils.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.utils.TwoTextButton
import kotlin.jvm.internal.Lambda

// Recomposes the two-text item chosen by [kind] with the captured arguments.
class TwoTextComposableLambda(
    val title: String,
    val subtitle: String,
    val onFirstClick: () -> Unit,
    val onSecondClick: () -> Unit,
    val changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Both targets take the arguments in the same order, and the stored changed value gets bit 1
     * set before updateChangedFlags, e.g. 6 becomes 7.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> SettingsItemForContent(title, subtitle, onFirstClick, onSecondClick, composer, updateChangedFlags(this.changed or 1))
            else -> TwoTextButton(title, subtitle, onFirstClick, onSecondClick, composer, updateChangedFlags(this.changed or 1))
        }
    }
}
