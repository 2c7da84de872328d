/*
 * Stores the arguments of one call to TrueSearchBar, IncomeDetailTabItem or WithdrawPanel in
 * generic slots so the call can be replayed later. Each public constructor fixes the selector and
 * the order in which its arguments fill the slots, and invoke casts the slots back to their types
 * in the matching branch. The two int slots swap meaning: for selectors 0 and 1, firstInt holds
 * the changed flags and secondInt the defaults, while for WithdrawPanel firstInt is its own value
 * and secondInt the changed flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2
import income.IncomeDetailTabItem
import kotlin.jvm.internal.Lambda
import withdraw.WithdrawPanel

// Restart lambda shared by three composables; selectorCount picks the one that is called again.
class DelegatingComposableLambda private constructor(
    val selectorCount: Int,
    val firstInt: Int,
    val first: Any?,
    val second: Any?,
    val callback: Function1<*, *>,
    val third: Any?,
    val fourth: Any?,
    val secondInt: Int
) : Lambda<Unit>(2), ComposableFunction2 {

    /**
     * Selector 2: value goes to firstInt and changed to secondInt, the reverse of the other two
     * constructors.
     */
    constructor(
        value: Int,
        list: List<*>,
        model: MainViewModel,
        callback: Function1<*, *>,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        changed: Int
    ) : this(2, value, list, model, callback, firstAction, secondAction, changed)

    /**
     * Selector 0: onSearchChange lands in third and modifier in fourth, with defaults kept in
     * secondInt.
     */
    constructor(
        s: String,
        navController: NavController,
        optionsRequired: Function1<*, *>,
        onSearchChange: Function1<*, *>,
        modifier: Modifier,
        changed: Int,
        defaults: Int
    ) : this(0, changed, s, navController, optionsRequired, onSearchChange, modifier, defaults)

    /**
     * Selector 1: option is stored in third, after optionValue, so IncomeDetailTabItem gets them
     * back in that order.
     */
    constructor(
        s: String,
        optionValue: String,
        option: String,
        callback: Function1<*, *>,
        modifier: Modifier,
        changed: Int,
        defaults: Int
    ) : this(1, changed, s, optionValue, callback, option, modifier, defaults)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    /**
     * Any selector other than 0 or 1 goes to WithdrawPanel; a slot holding the wrong type throws
     * ClassCastException.
     */
    fun invoke(composer: Composer, i: Int) {
        when (selectorCount) {

            0 -> TrueSearchBar(
                first as String,
                second as NavController,
                callback,
                third as Function1<*, *>,
                fourth as Modifier,
                composer,
                updateChangedFlags(firstInt or 1),
                secondInt
            )

            1 -> IncomeDetailTabItem(
                first as String,
                second as String,
                third as String,
                callback,
                fourth as Modifier,
                composer,
                updateChangedFlags(firstInt or 1),
                secondInt
            )

            else -> WithdrawPanel(
                firstInt,
                first as List<*>,
                second as MainViewModel,
                callback,
                third as Function0<*>,
                fourth as Function0<*>,
                composer,
                updateChangedFlags(secondInt or 1)
            )
        }
    }

}
