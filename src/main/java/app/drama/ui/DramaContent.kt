/*
 * Chooses which drama info panel to show for a drama: mode 0 selects the panel from this package,
 * and any other mode selects the playground variant, with the same arguments passed through.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import ui.playground.dramaInfoPanel as playGroundDramaInfoPanel

@Composable
fun DramaContent(mode: Int, drama: DJXDrama, viewModel: DramaViewModel,
                 pagerState: Float, navController: NavHostController, mainViewModel: MainViewModel
) {
    if(mode == 0){
        dramaInfoPanel(drama, viewModel, pagerState, navController, mainViewModel)
    }else{
        playGroundDramaInfoPanel(drama, viewModel, pagerState, navController, mainViewModel)
    }
}
