/*
 * Chooses the episode composable by variant: 0 and 1 show ChooseEpisodePanel, and any other value
 * shows EpisodeList; both get the same drama, episode statuses and episode-change callback.
 */
package app.drama

import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama

/** Recomposition lambda for the episode panel or the episode list. */
class DramaListLambda(
    private val variant: Int,
    private val drama: DJXDrama,
    private val items: List<com.bytedance.sdk.djx.model.DJXEpisodeStatus>,
    private val onEpisodeChange: (Int) -> Unit,
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0, 1 -> ChooseEpisodePanel(drama, items, onEpisodeChange)
            else -> EpisodeList(drama, items, onEpisodeChange)
        }
    }
}
