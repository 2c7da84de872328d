/*
 * Draws one parameterless section composable selected by kind, such as a loading row, an
 * empty-state message, an end-of-list marker, a background or an animation. Because none of the
 * targets take arguments, an instance carries only the kind, and the same class serves the income,
 * cash, coin, list and withdraw screens.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.home2.fullBackground
import app.home2.normalBackground
import app.ui.components.BouncingLineAnimation
import app.ui.components.GetCoinsProgressBar
import app.ui.components.LoadingForMask
import app.ui.components.Placeholder
import app.ui.components.SloganPanel
import app.ui.compose2.LoadingItem
import app.ui.compose2.NoHasCashDetails
import app.ui.compose2.NoHasCoinDetails
import app.ui.compose2.NoMoreData
import app.ui.list.ListLoadingItem
import app.wallet.NoHasRecords
import app.wallet.WithdrawLoadingItem
import app.wallet.WithdrawNoMoreData

internal class SectionComposableLambda(private val changedFlags: Int,private val kind: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kinds 0 to 3 call functions in this package, 5 to 8 call members of component objects,
        // and 11 to 14 call functions from compose2; any kind from 18 upward shows the withdraw
        // end-of-list marker.
        when (kind) {
            0 -> loadingItem()
            1 -> noFirstMembersIncomeDetails()
            2 -> noSecondMembersIncomeDetails()
            3 -> noMoreData()
            4 -> BouncingLineAnimation()
            5 -> GetCoinsProgressBar.showCoinsProgressBarBackground()
            6 -> LoadingForMask.show()
            7 -> Placeholder.showPlaceholder()
            8 -> SloganPanel.show()
            9 -> fullBackground()
            10 -> normalBackground()
            11 -> LoadingItem()
            12 -> NoHasCashDetails()
            13 -> NoHasCoinDetails()
            14 -> NoMoreData()
            15 -> ListLoadingItem()
            16 -> WithdrawLoadingItem()
            17 -> NoHasRecords()
            else -> WithdrawNoMoreData()
        }
    }
}
