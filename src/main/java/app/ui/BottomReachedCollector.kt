/*
 * Turns each Boolean from a bottom-of-list flow into a request for more data for the tab that is
 * showing. The variant decides how the tab is read: variant 0 compares an int read of the tab
 * state with 1, and any other variant compares the tab value with the string "coin". The primary
 * list leads to clearLoading and then refreshWelfare, and the secondary list leads to
 * refreshBalance. Nothing is requested for a false value or while the matching list is null or
 * empty.
 */
package app.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

class BottomReachedCollector(
    private val viewModel: MainViewModel,
    private val selectedTab: MutableState<*>,
    private val primaryItems: State<List<*>?>,
    private val secondaryItems: State<List<*>?>,
    private val variant: Int
) : FlowCollector<Any?> {
    suspend fun onBottomReached(reached: Boolean) {
        when (variant) {
            0 -> {
                // A false emission, meaning the end is not visible, does nothing in either tab.
                if (reached) {
                    if (readIntState(selectedTab) == 1) {
                        val list = primaryItems.value
                        // A null or empty list means no first page is shown yet, so the bottom
                        // signal is ignored instead of asking for a further page.
                        if (list != null && list.isNotEmpty()) {
                            Log.d("HomeScreen1", "到达底部")
                            // clearLoading runs before refreshWelfare only on the primary path;
                            // the secondary path calls refreshBalance alone.
                            viewModel.clearLoading()
                            viewModel.refreshWelfare()
                        }
                    } else {
                        val list2 = secondaryItems.value
                        if (list2 != null && list2.isNotEmpty()) {
                            Log.d("HomeScreen1", "到达底部")
                            viewModel.refreshBalance()
                        }
                    }
                }
            }

            else -> {
                if (reached) {
                    // A null tab value is not equal to "coin" and falls through to the secondary
                    // branch; a non-String value throws ClassCastException.
                    if (selectedTab.value as String? == "coin") {
                        val list = primaryItems.value
                        if (list != null && list.isNotEmpty()) {
                            Log.d("HomeScreen1", "到达底部")
                            viewModel.clearLoading()
                            viewModel.refreshWelfare()
                        }
                    } else {
                        val list2 = secondaryItems.value
                        if (list2 != null && list2.isNotEmpty()) {
                            Log.d("HomeScreen1", "到达底部")
                            viewModel.refreshBalance()
                        }
                    }
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        // The upstream flow must emit Booleans, because null or any other type makes this cast
        // throw.
        onBottomReached(value as Boolean)
    }

}
