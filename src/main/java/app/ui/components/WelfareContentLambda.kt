/*
 * Replays WelfareDialogContent with the ten values captured at construction whenever Compose
 * restarts that group; there is no variant switch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.mivorio.lwatch.data.model.WelfareSettings

class WelfareContentLambda(
    private val settings: WelfareSettings,
    private val items: List<*>,
    private val loading: Boolean,
    private val columns: Int,
    private val showBanner: Boolean,
    private val showHeader: Boolean,
    private val onRefresh: () -> Unit,
    private val onMore: () -> Unit,
    private val onItem: (Any) -> Unit,
    private val flags: Int
) : (Composer, Int) -> Unit {
    /**
     * The runtime's changed argument is ignored, and the captured flags are replayed with bit 0
     * set. The argument order must match WelfareDialogContent exactly, because several slots share
     * types such as Boolean and () -> Unit.
     */
    override fun invoke(composer: Composer, changed: Int) {
        WelfareDialogContent(
            settings,
            items,
            loading,
            columns,
            showBanner,
            showHeader,
            onRefresh,
            onMore,
            onItem,
            composer,
            updateChangedFlags(flags or 1)
        )
    }
}
