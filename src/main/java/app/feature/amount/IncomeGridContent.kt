/*
 * Fills a lazy grid with one AmountOption cell per amount item, passing each cell its panel id,
 * position and the shared view model, and routing every cell's payment callback to onAction.
 */
package app.feature.amount

import androidx.compose.foundation.lazy.grid.LazyGridScope

import com.mivorio.lwatch.data.model.AmountItem
import com.mivorio.lwatch.viewmodel.MainViewModel

class IncomeGridContent(
    val items: List<AmountItem>,
    val panelId: Int,
    val viewModel: MainViewModel,
    val onAction: (Int) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // An empty list adds no cells.
        scope.items(items.size){index ->
            val item= items[index]
            AmountOption(
                panelId = panelId,
                position = index,
                item = item,
                viewModel = viewModel,
                onPayment = onAction
            )
        }
    }
}
