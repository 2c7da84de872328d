/*
 * Lays out the top-drama list as a full-width horizontal LazyRow with 36 dp vertical padding, 16
 * dp side padding and 16 dp gaps between items. The row's items come from RowContentBuilder with
 * kind 0.
 */
package app.home2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("UnusedReceiverParameter")
class TopDramaRowContent(private val listState: LazyListState, private val selectionState: MutableState<Int>, private val callback: ComposableFunction3, private val flags: Int) {
    @Composable
    operator fun invoke(list: List<Any?>) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 36.dp),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The same listState drives both the row's scrolling and each card's scale
            // calculation. The selectionState receives the index of whichever card is currently
            // enlarged.
            RowContentBuilder(0, list, flags, listState, selectionState, callback).invoke(this)
        }
    }
}
