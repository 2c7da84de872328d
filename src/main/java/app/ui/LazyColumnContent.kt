/*
 * Fills a LazyColumn for a screen with two tabs, where the selected tab picks either the primary
 * or the secondary list. A non-empty list gives one row per entry followed by a footer row bound
 * to that list, and a null or empty list gives a single placeholder row. A loading row bound to
 * isLoading is always appended last. Variant 0 tests the tab as an int against 1 and uses the
 * CaptainInfoEmptyStates placeholders; any other variant tests it against "coin" and uses
 * IncomeEmptyStates. Each branch passes its own variant numbers to ListItemContent and
 * LazyItemContent, so each screen gets its own rows, footers and loading indicator.
 */
package app.ui

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.compose2.IncomeEmptyStates
import kotlin.jvm.internal.Lambda

class LazyColumnContent(
    private val selectedTab: MutableState<*>,
    private val primaryItems: State<List<*>?>,
    private val secondaryItems: State<List<*>?>,
    private val isLoading: State<Boolean>,
    private val variant: Int
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (variant) {
            0 -> {
                // The list is read once into a local, so the size passed to items() and the
                // emptiness check use the same snapshot value.
                if (readIntState(selectedTab) == 1) {
                    val list = primaryItems.value
                    if (list != null && list.isNotEmpty()) {
                        // One row per entry: with 23 entries, items(23) is followed by a footer
                        // whose LazyItemContent variant 0 shows noMoreData, because 23 % 10 is 3.
                        scope.items(list.size, itemContent = composableLambdaInstance(1772105613, true, ListItemContent(primaryItems, 0)))
                        scope.item(content = composableLambdaInstance(1252776950, true, LazyItemContent(primaryItems, 0)))
                    } else {
                        // An empty or null list gets this placeholder and no footer row.
                        scope.item(content = CaptainInfoEmptyStates.noPrimaryItems)
                    }
                } else {
                    // The log reads the state again, and a null list prints as null.
                    Log.d("IncomeDetailScreen", "secondMembersIncomeDetails count: ${secondaryItems.value?.size}")
                    val list2 = secondaryItems.value
                    if (list2 != null && list2.isNotEmpty()) {
                        scope.items(list2.size, itemContent = composableLambdaInstance(504704676, true, ListItemContent(secondaryItems, 1)))
                        scope.item(content = composableLambdaInstance(-1279073971, true, LazyItemContent(secondaryItems, 1)))
                    } else {
                        scope.item(content = CaptainInfoEmptyStates.noSecondaryItems)
                    }
                }
                Log.d("IncomeDetailScreen", "isLoading: ${isLoading.value}")
                // The loading row is added after either the list or the placeholder;
                // LazyItemContent variant 2 draws loadingItem only while isLoading is true.
                scope.item(content = composableLambdaInstance(-789987156, true, LazyItemContent(isLoading, 2)))
            }

            else -> {
                // The tab value is cast to String?, so a null tab selects the secondary branch.
                if (selectedTab.value as String? == "coin") {
                    val list = primaryItems.value
                    if (list != null && list.isNotEmpty()) {
                        scope.items(list.size, itemContent = composableLambdaInstance(-2028559591, true, ListItemContent(primaryItems, 2)))
                        // Footer variant 3 uses NoMoreData instead of the noMoreData used by
                        // variant 0.
                        scope.item(content = composableLambdaInstance(1418408464, true, LazyItemContent(primaryItems, 3)))
                    } else {
                        scope.item(content = IncomeEmptyStates.noCoinDetails)
                    }
                } else {
                    Log.d("IncomeDetailScreen", "cashDetails count: ${secondaryItems.value?.size}")
                    val list2 = secondaryItems.value
                    if (list2 != null && list2.isNotEmpty()) {
                        scope.items(list2.size, itemContent = composableLambdaInstance(-2112374622, true, ListItemContent(secondaryItems, 3)))
                        scope.item(content = composableLambdaInstance(-1031693991, true, LazyItemContent(secondaryItems, 4)))
                    } else {
                        scope.item(content = IncomeEmptyStates.noCashDetails)
                    }
                }
                Log.d("IncomeDetailScreen", "isLoading: ${isLoading.value}")
                // Loading variant 5 draws LoadingItem, which pairs with this branch's footers.
                scope.item(content = composableLambdaInstance(824543642, true, LazyItemContent(isLoading, 5)))
            }
        }
    }

}
