/*
 * Receives scroll values and, by mode, updates a back-to-top flag, starts paging or a refresh at
 * the list's end, or sends a one-time START command. The untyped self and owner fields are cast
 * per mode, so a wrong pair fails with ClassCastException on the first value.
 */
package app.home2

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class ScrollCollector2(private val mode: Int, private val self: Any, private val owner: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0 expects an Int offset, modes 1 to 3 a Boolean end flag, and any other mode a
            // numeric index.
            0 -> onScrollChanged((value as Number).toInt())
            1, 2, 3 -> onReachBottom(value as Boolean)
            else -> onIndexReached((value as Number).toInt())
        }
    }

    private fun onScrollChanged(index: Int) {
        val gridState = self as LazyGridState
        @Suppress("UNCHECKED_CAST")
        val backToTop = (owner as Ref.ObjectRef<*>).element as MutableState<Boolean>
        // Follows the offset while the first item is at the top. The flag turns on once that item is
        // scrolled past 100 px, and stays on past it.
        backToTop.value = gridState.firstVisibleItemIndex != 0 || index > 100
    }

    private fun onReachBottom(value: Boolean) {
        when (mode) {
            // Acts only on true, calling the function with owner as its string and the fixed
            // values false, 21 and false.
            1 -> if (value) {
                Log.d("HomeScreen1", "到达底部")
                @Suppress("UNCHECKED_CAST")
                (self as (String, Boolean, Int, Boolean) -> Any?).invoke(owner as String, false, 21, false)
            }
            2 -> {
                if (value) {
                    Log.d("HomeScreen1", "到达底部")
                    // Next page from the loaded count at 10 per page: 25 items give 25 / 10 + 1 =
                    // 3, and 20 items also give 3.
                    val page = (self as List<*>).size / 10 + 1
                    (owner as DramaViewModel).loadHistory(page, 10, false)
                }
            }
            3 -> {
                if (value) {
                    // A null or empty list skips the refresh, so an empty screen never triggers it
                    // at the bottom.
                    val notice = owner as State<*>
                    val noticeList = notice.value as List<*>?
                    if (noticeList?.isNotEmpty() == true) {
                        Log.d("WithdrawDetail", "到达底部")
                        val mainViewModel = self as MainViewModel
                        mainViewModel.clearLoading()
                        mainViewModel.refreshSignList()
                    }
                }
            }
        }
    }

    // Sends START only once, as soon as there is at least one subscriber.
    private suspend fun onIndexReached(index: Int) {
        // The BooleanRef acts as a latch: the first positive index sets it, and zero or negative
        // indexes do nothing.
        if (index > 0 && !(self as Ref.BooleanRef).element) {
            (self as Ref.BooleanRef).element = true
            @Suppress("UNCHECKED_CAST")
            (owner as FlowCollector<SharingCommand>).emit(SharingCommand.START)
        }
    }
}
