/*
 * Watches the list state through a snapshot flow built by ListScrollProbe, wraps that flow with
 * d_2.m, and collects it with ScrollCollector2 bound to the view model and withdraw list state.
 */
package app.wallet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.ui.ListScrollProbe
import app.home2.ScrollCollector2
import com.mivorio.lwatch.viewmodel.MainViewModel

class WithdrawListScrollCollector(private val listState: LazyListState ,private val mainModel: MainViewModel ,private val withdrawListState: State<*>) {
    /**
     * Suspends for as long as the collection runs, so it belongs in a coroutine scope tied to the
     * list.
     */
    suspend fun collectScroll() {
        com.bumptech.glide.d_2.m(snapshotFlow(ListScrollProbe(listState, 6)))
            .collect(ScrollCollector2(3, mainModel, withdrawListState))
    }
}
