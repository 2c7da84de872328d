/*
 * Renders a fixed three-column lazy grid driven by the caller's grid state, with 12 dp padding and
 * 8 dp vertical and 4 dp horizontal spacing. Its items come from a ScreenListLambda built with 3,
 * the back-to-top state and the load-more action.
 */
package app.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.ui.compose.ScreenListLambda

class GridContentLambda(
    private val gridState: LazyGridState,
    private val showBackToTop: State<Boolean>,
    private val loadMoreAction: Function3<*, *, *, *>
) {
    @Composable
    operator fun invoke() {
        // Keyed on the two values passed in, so the content object is rebuilt only when either
        // changes; a new gridState alone does not rebuild it.
        val content = remember(showBackToTop, loadMoreAction) {
            ScreenListLambda(
                3,
                showBackToTop,
                loadMoreAction
            )
        }
        // The cast only works if ScreenListLambda is a LazyGridScope extension function; otherwise
        // it throws ClassCastException during composition.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            state = gridState,
            contentPadding = PaddingValues(all = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            content = content as androidx.compose.foundation.lazy.grid.LazyGridScope.() -> Unit
        )
    }
}
