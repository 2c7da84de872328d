/*
 * Renders one detail composable chosen by kind, casting the stored data object to the type that
 * composable expects. The caller fixes both data and kind at construction, so an instance always
 * draws the same item. A data object whose type does not match its kind throws a
 * ClassCastException when the lambda is invoked.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.ui.components.SettingsComponents
import app.ui.compose2.CashDetail
import app.ui.compose2.CoinDetail
import app.ui.welfare.progressSection
import app.ui.withdrawprogress.TransactionDetailsView
import app.wallet.WithdrawDetailItem
import com.mivorio.lwatch.data.model.CaptionIncomeDetail
import com.mivorio.lwatch.data.model.UserBalanceDetail
import com.mivorio.lwatch.data.model.UserRewardDetail
import com.mivorio.lwatch.data.model.WithdrawDetail
import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import compose.ComposableFunction3

internal class DetailComposableLambda(
    private val data: Any,
    private val changedFlags: Int,
    private val kind: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kind 6, and any value outside 0 to 5, falls through to the transaction details view.
        when (kind) {
            0 -> membersIncomeDetail(data as CaptionIncomeDetail)
            1 -> SettingsComponents.SettingsGroup(data as ComposableFunction3)
            2 -> CashDetail(data as UserBalanceDetail)
            3 -> CoinDetail(data as UserRewardDetail)
            4 -> progressSection(data as List<*>)
            5 -> WithdrawDetailItem(data as WithdrawDetail)
            else -> TransactionDetailsView(data as WithdrawInfoResponse)
        }
    }
}
