/*
 * Handles a submitted search key. It stores the key in view-model state, switches the list type to
 * SEARCH, and then opens the movie list screen.
 */
package app.home2

import androidx.navigation.NavOptionsBuilder
import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.data.model.QueryInfo
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class SearchSubmitHandler(
    private val navController: androidx.navigation.NavHostController,
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : (String) -> Unit
{
    override fun invoke(key: String)
    {
        dramaViewModel.errorMessage.value = key
        mainViewModel.listType.value = DramaListType.SEARCH
        dramaViewModel.toastMessage.value = QueryInfo(key)
        // The state is written first, so it is already set when the movie list route is entered;
        // navigateOptions leaves the builder at its defaults.
        navController.navigate(Screen.MovieList.instance.route, GraphicsNavLambda.navigateOptions as NavOptionsBuilder.() -> Unit)
    }
}
