package app.drama

import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama

/** Recomposition lambda for the drama description, info or panel composables. */
class DramaItemLambda(
    private val variant: Int,
    private val drama: DJXDrama,
) {

    @Composable
    operator fun invoke() {
        // Variant 0 shows the description, 1 the info; any other value shows the panel.
        when (variant) {
            0 -> DramaDesc(drama)
            1 -> DramaInfo(drama)
            else -> DramaPanel(drama)
        }
    }
}
