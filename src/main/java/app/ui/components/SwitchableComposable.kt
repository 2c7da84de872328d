/*
 * Wraps one of seven composable calls in a single lambda that takes a Composer and flags. kind
 * picks the target inside invoke, and three untyped slots are cast back to that target's parameter
 * types. Each secondary constructor fills the slots in its own order, so what a slot holds depends
 * on kind. If kind does not match the slot contents, the casts fail when the lambda is invoked.
 */
package app.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.navigation.NavController
import app.drama.GuessYouLikePanel
import app.drama.ui.redPackagePanel
import app.feature.amount.AmountPanel
import app.ui.eatsubsidy.EatItem
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Recomposition callback whose target composable is chosen by [kind].
 */
class SwitchableComposable(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val changedFlagsA: Int,
    private val changedFlagsB: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Fills the slots for kind 4, with the view model first, the list second and the callback
     * third, as the AmountPanel branch reads them.
     */
    constructor(
        changedFlagsA: Int,
        changedFlagsB: Int,
        mainViewModel: MainViewModel,
        list: List<*>,
        function: (Any?) -> Unit,
    ) : this(4, mainViewModel, list, function, changedFlagsA, changedFlagsB) {
    }

    /**
     * Fills the slots for kind 3, putting the three texts in order for EatItem.
     */
    constructor(
        changedFlagsA: Int,
        changedFlagsB: Int,
        firstText: String,
        secondText: String,
        thirdText: String,
    ) : this(3, firstText, secondText, thirdText, changedFlagsA, changedFlagsB) {
    }

    /**
     * Takes kind from viewMode and reorders the arguments: initializationError goes to firstArg,
     * errorMessage to secondArg and selectedCategory to thirdArg, while isLoading and
     * loadingMoreItem become the two flag values.
     */
    constructor(
        isLoading: Int,
        errorMessage: Any?,
        loadingMoreItem: Int,
        initializationError: Any?,
        viewMode: Int,
        selectedCategory: Any?,
    ) : this(viewMode, initializationError, errorMessage, selectedCategory, isLoading, loadingMoreItem) {
    }

    /**
     * Uses the kind the caller chooses, with the text in firstArg, the modifier in secondArg and
     * the content in thirdArg, which matches the slot layout that kinds 0 to 2 read.
     */
    constructor(
        text: String,
        content: Any?,
        modifier: Modifier,
        changedFlagsA: Int,
        changedFlagsB: Int,
        kind: Int,
    ) : this(kind, text, modifier, content, changedFlagsA, changedFlagsB) {
    }

    override fun invoke(composer: Composer, changed: Int) {
        // Kinds 0 to 5 map to fixed targets, and any other value goes to redPackagePanel; of all
        // the targets, only kinds 3 and 4 receive changedFlagsA.
        when (kind) {
            0 -> NormalButtonDisable(
                secondArg as Modifier,
                firstArg as String,
                thirdArg as TextStyle?,
            )
            1 -> DramaName(
                firstArg as String,
                thirdArg as NavController,
                secondArg as Modifier,
            )
            2 -> SearchRect(
                firstArg as String,
                thirdArg as (String) -> Unit,
                secondArg as Modifier,
            )
            3 -> EatItem(
                firstArg as String,
                secondArg as String,
                thirdArg as String,
                changedFlagsA,
            )
            4 -> AmountPanel(
                changedFlagsA,
                secondArg as List<*>,
                firstArg as MainViewModel,
                thirdArg as (Int) -> Unit,
            )
            // Kind 5 reads the grid state from secondArg and the list from firstArg.
            5 -> GuessYouLikePanel(
                secondArg as LazyGridState,
                firstArg as List<*>,
                thirdArg as (Any?, Any?, Any?) -> Unit,
            )
            else -> redPackagePanel(
                secondArg as MainViewModel,
                firstArg as WatchMovieGetCointItem,
                thirdArg as () -> Unit,
            )
        }
    }
}
