/*
 * Converts the screen size into pixel width and height limits for a banner and writes them into
 * two Compose states supplied by the caller, using the given density for every dp conversion.
 */
package app.drama.ui

import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.data.model.AdSetting
import com.mivorio.lwatch.viewmodel.MainViewModel

class BannerPositionUpdater(
    private val density: Density,
    private val configuration: Configuration,
    private val viewModel: MainViewModel,
    private val widthPxState: MutableState<Float>,
    private val heightPxState: MutableState<Float>
) {
    suspend fun update() {
        with(density) {
            val widthPx = configuration.screenWidthDp.dp.toPx()
            val heightPx = configuration.screenHeightDp.dp.toPx()
            widthPxState.value = (widthPx - 50.dp.toPx())
            val adSetting = viewModel.adSetting.value as AdSetting?
            heightPxState.value = heightPx - (if (adSetting?.bannerShow == "Y") 380.dp else 330.dp).toPx()
            // Only a value of exactly true removes the further 28dp; false or null leave the
            // height as set above.
            if (viewModel.extraOffsetEnabled.value == true) {
                heightPxState.value = heightPxState.value - 28.dp.toPx()
            }
        }
    }
}
