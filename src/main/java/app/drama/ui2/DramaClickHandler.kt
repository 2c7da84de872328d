/*
 * Stores the tapped drama in the view model's followLoading state, then navigates to the movie
 * detail route with no extra navigation options.
 */
package app.drama.ui2

import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.DramaViewModel

class DramaClickHandler(
    val viewModel: DramaViewModel,
    val navController: NavController
) : Function1<DJXDrama, Unit> {
    override fun invoke(drama: DJXDrama) {
        viewModel.followLoading.value = drama
        navController.navigate(
            Screen.MovieDetail.route,
            NavOptionsDefault.DEFAULT
        )
    }
}
