/*
 * Keeps an episode item's index, enabled flag, items and content callback for running again with a
 * Composer. Kind 0 calls this package's EpisodeItem; any other kind calls the EpisodeItem from
 * app.drama, which is imported under an alias because both share one name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.drama.EpisodeItem as movieEpisodeItem
import kotlin.jvm.internal.Lambda

// Recomposes the item chosen by [kind] with the captured arguments.
class SwitchableComposableLambda(
    val index: Int,
    val enabled: Boolean,
    val items: List<Any?>,
    val content: () -> Unit,
    val changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Both branches receive the same arguments, with bit 1 OR-ed into the stored changed value
     * before updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> EpisodeItem(index, enabled, items, content, composer, updateChangedFlags(this.changed or 1))
            else -> movieEpisodeItem(index, enabled, items, content, composer, updateChangedFlags(this.changed or 1))
        }
    }
}
