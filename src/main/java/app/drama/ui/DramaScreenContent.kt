/*
 * Renders a drama title by picking between this package's dramaName and the playground version;
 * mode 0 picks the local one, every other value the playground one, with identical arguments.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import ui.playground.dramaName as playGroundDramaName

@Composable
fun DramaScreenContent(mode: Int, title: String, viewModel: DramaViewModel,
                       controller: NavHostController, modifier: Modifier
) {
    if(mode == 0)dramaName(title, viewModel, controller, modifier) else playGroundDramaName(title, viewModel, controller, modifier)
}
