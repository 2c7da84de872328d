/*
 * Callback that first asks the drama view model for recommendation page 1 with 21 items, then
 * navigates to the movie detail route using the empty shared navigation options.
 */
package app.drama.ui

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.DramaViewModel

internal class OpenMovieDetailAction(
  private val modalModel: DramaViewModel,
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    modalModel.loadRecommendPaged(page = 1, requestCount = 21, fullList = false)
    controller.navigate(
      Screen.MovieDetail.route,
      SharedLambda.NAVIGATE_OPTIONS
    )
  }
}
