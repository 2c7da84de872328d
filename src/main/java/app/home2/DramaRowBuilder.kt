/*
 * Fills a lazy list with one item per category string. Each item is drawn by the kind 0 branch of
 * LazyItemContent, which treats the keyword as the selected category.
 */
package app.home2

import androidx.compose.foundation.lazy.LazyListScope

import com.mivorio.lwatch.viewmodel.DramaViewModel

@Suppress("UnusedReceiverParameter")
class DramaRowBuilder(private val dramas: List<String>, private val keyword: String, private val viewModel: DramaViewModel, private val onClick: (String) -> Unit, private val flags: Int) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // No keys are supplied, so items are identified by position. The content type comes from
        // ListItemMapper over the same list.
        scope.items(count = dramas.size, key = null, contentType = ListItemMapper(dramas, 0, GraphicsNavLambda.nullLambda)) { index ->
            with(LazyItemContent(0, dramas, flags, keyword, viewModel, onClick)) { Content(index) }
        }
    }
}
