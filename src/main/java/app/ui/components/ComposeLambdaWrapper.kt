/*
 * Works as a composable lambda that stores three untyped arguments and a selector, then casts them
 * back on invocation and calls one of five screen composables. The selector is fixed at
 * construction. The general constructor takes it directly, while the four-argument constructor
 * always sets it to 4. The callers must place each argument in the slot that the chosen branch
 * casts. A wrong slot throws ClassCastException during composition.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.drama.ui2.DramaBigList
import app.home2.categoryItem
import app.home2.topRecommendDramaList
import app.ui.welfare.watchDramaGetCoin
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction3
import compose.ComposableItemFunction

class ComposeLambdaWrapper : @Composable () -> Unit {

    // 0 DramaInfo, 1 categoryItem, 2 topRecommendDramaList, 3 DramaBigList, otherwise watchDramaGetCoin
    private val kind : Int
    
    /**
     * Slots in call order. Each branch of invoke gives them its own types, so the same slot holds
     * a drama in one kind and a category name in another.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?

    // recomposition flags of the original call
    private val changedBase: Int

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        changedBase: Int,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.changedBase = changedBase
    }

    /** watchDramaGetCoin */
    constructor(
        completedEpisodeList: List<Int>,
        drama: DJXDrama,
        navController: NavController,
        changedBase: Int
    ) {
        // The drama goes into first and the episode list into second, which reverses the parameter
        // order. This matches the casts in the else branch of invoke.
        this.kind = 4
        this.first = drama
        this.second = completedEpisodeList
        this.third = navController
        this.changedBase = changedBase
    }

    @Composable
    override fun invoke() {

        // There is no branch for 4, so any kind outside 0 to 3 ends in watchDramaGetCoin. For
        // example, kind 4 and kind 9 both take that path.
        when (this.kind) {
            0 -> {
                // (DJXDrama, MainViewModel, NavController)
                DramaInfo(
                    drama = first as DJXDrama,
                    viewModel = second as MainViewModel,
                    navController = third as NavController
                )
            }

            1 -> {
                categoryItem(
                    categoryName = first as String,
                    selectedCategory = second as String,
                    onCategorySelected = third as (String) -> Unit
                )
            }

            // Generic casts here are unchecked. At runtime only List or MutableState is verified,
            // so a list of the wrong element type fails later, where an element is read.
            2 -> {
                // (List<DJXDrama>, MutableState<Int>, ComposableFunction3)
                topRecommendDramaList(
                    dramas = first as List<DJXDrama>,
                    currentPage = second as MutableState<Int?>,
                    fetchTopDramaList = third as ComposableFunction3
                )
            }

            3 -> {
                DramaBigList(
                    dramas = first as List<DJXDrama>,
                    itemFunction = second  as ComposableItemFunction,
                    fetchDramaList = third as ComposableFunction3
                )
            }

            else -> {
                watchDramaGetCoin(
                    completedEpisodeList = second as List<Int>,
                    drama = first as DJXDrama,
                    navController = third  as NavController
                )

            }
        }
    }
}
