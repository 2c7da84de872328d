/*
 * Suspend block that watches the grid state through snapshotFlow over a GridStateReader. It
 * collects the resulting flow with a DramaListCollector bound to the view model and the search
 * key. Label 0 starts the collection, label 1 only resumes after a suspended collect, and the
 * block ends with Unit once collection returns.
 */
package app.drama

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.mivorio.lwatch.viewmodel.DramaViewModel
import lambdas.DramaListCollector
import lambdas.GridStateReader
import app.async.b0_2

class SearchSyncEffect(
    @JvmField val gridState: LazyGridState,
    @JvmField val viewModel: DramaViewModel,
    @JvmField val searchKey: State<*>,
    completion: cf.f_2?,
) : ef.i_2(2, completion), lf.c {

    @JvmField var label: Int = 0

    override fun create(value: Any?, completion: cf.f_2): cf.f_2 =
        SearchSyncEffect(gridState, viewModel, searchKey, completion)

    /**
     * Each invoke builds a fresh instance through create, so every launch has its own label.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as b0_2, p2 as cf.f_2) as SearchSyncEffect).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = df.a_2.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            fd.k_2.y(result)
        } else {
            fd.k_2.y(result)
            val flow = com.bumptech.glide.d_2.m(snapshotFlow(GridStateReader(gridState, 2)))
            val collector = DramaListCollector(viewModel, searchKey, 1)
            // Label is set before collect, so a resumption enters the label 1 branch instead of
            // starting a second collection.
            label = 1
            if (flow.collect(collector, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
