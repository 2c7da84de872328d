/*
 * Renders one row of a lazy list, choosing the row composable by kind and taking the item at index
 * p1 from the list held in target. Kinds 0 to 4 read a Compose State of a list and skip indexes
 * past its current size, while any other kind reads a plain list directly. The kind is fixed per
 * instance, and invoke runs once for each requested index.
 */
package app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose2.CashDetail
import app.ui.compose2.CoinDetail
import app.ui.welfare.watchTimesItem
import app.wallet.WithdrawDetailItem
import com.mivorio.lwatch.data.model.CaptionIncomeDetail
import com.mivorio.lwatch.data.model.UserBalanceDetail
import com.mivorio.lwatch.data.model.UserRewardDetail
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.data.model.WithdrawDetail

internal class ListItemContent(
    private val kind: Int,  // 0..5: list type (membersIncomeDetail / coin / cash / withdraw / watchTimes)
    private val target: Any?  // List<CaptionIncomeDetail> / List<UserRewardDetail> / ... (split by this)
) {

    @Composable
    fun LazyItemScope.invoke(p1: Int) {
        when (kind) {
            0 -> {
                val state = target as State<List<CaptionIncomeDetail>>
                // The index is checked against the current list size, so a row requested after the
                // list shrank renders nothing instead of throwing.
                if (p1 < state.value.size) {
                    val item = state.value[p1]
                    membersIncomeDetail(item)
                }
            }
            // Kind 1 renders exactly the same income row as kind 0.
            1 -> {
                val state = target as State<List<CaptionIncomeDetail>>
                if (p1 < state.value.size) {
                    val item = state.value[p1]
                    membersIncomeDetail(item)
                }
            }
            2 -> {
                val state = target as State<List<UserRewardDetail>>
                if (p1 < state.value.size) {
                    val item = state.value[p1]
                    CoinDetail(item)
                }
            }
            3 -> {
                val state = target as State<List<UserBalanceDetail>>
                if (p1 < state.value.size) {
                    val item = state.value[p1]
                    CashDetail(item)
                }
            }
            4 -> {
                val state = target as State<List<WithdrawDetail>>
                if (p1 < state.value.size) {
                    val item = state.value[p1]
                    WithdrawDetailItem(item)
                }
            }
            else -> {
                // Unlike the other kinds, target is a plain list here and the index is not
                // bounds-checked.
                val list = target as List<WatchMovieGetCointItem>
                val item = list[p1]
                // watchable becomes true once useRounds reaches rounds; for example, useRounds 3
                // with rounds 3 gives true, while 2 of 3 gives false.
                val watchable = item.useRounds >= item.rounds
                val rounds = item.totalCoins ?: 0
                val coins = item.totalTimes ?: 0
                val muted = Modifier.width(68.dp)

                watchTimesItem(watchable, rounds, coins, muted)
            }
        }
    }
}
