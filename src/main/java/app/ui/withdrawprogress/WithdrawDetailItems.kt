/*
 * Draws a withdrawal's progress as a vertical timeline between two divider lines, choosing the
 * steps from the status, errorCode and dates in a shared response state, and polls for updates
 * while the withdrawal is still in progress. A present transDate means the withdrawal has
 * finished: SUCCESS ends in a success step, and anything else ends in a failure step whose wording
 * depends on errorCode. Without a transDate, a WITHDRAWING status shows processing as the last
 * step and starts a polling loop through the view model. Any other non-null response is shown as
 * failed. Each recomposition reads the state again, so the timeline follows whatever the state
 * holder writes.
 */
package app.ui.withdrawprogress

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import app.ui.components.HoriLine

import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import com.mivorio.lwatch.viewmodel.MainViewModel

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * The view model is used only to request fresh detail while polling.
 */
class WithdrawDetailItems @JvmOverloads constructor(
    private val withdrawInfoState: State<WithdrawInfoResponse?>,
    private val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {

        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(color = MaterialTheme.colorScheme.secondaryContainer, thickness = 2f)
        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // createTime is passed for both the request step and the processing step, since no
            // separate processing time is read.
            if (withdrawInfoState.value?.transDate != null) {
                if (withdrawInfoState.value?.status == "SUCCESS") {
                    // In every branch only the final step gets true as its third argument; the
                    // earlier steps get false.
                    TimelineItemView("发起提现申请", withdrawInfoState.value?.createTime, false)
                    TimelineItemView("处理中", withdrawInfoState.value?.createTime, false)
                    TimelineItemView("到账成功", withdrawInfoState.value?.transDate, true)
                } else {
                    TimelineItemView("发起提现申请", withdrawInfoState.value?.createTime, false)
                    TimelineItemView("处理中", withdrawInfoState.value?.createTime, false)
                    // Three error codes share a retry-later message, the daily-count code gets its
                    // own message, and any other code, including null, falls to the generic
                    // failure text.
                    when (withdrawInfoState.value?.errorCode) {
                        "BALANCE_IS_NOT_ENOUGH", "BLOCK_USER_FORBBIDEN_RECIEVE", "SYSTEM_ERROR" -> TimelineItemView("到账失败，请稍后再试", withdrawInfoState.value?.transDate, true)
                        "OUT_DAY_WITHDRAWAL_COUNT" -> TimelineItemView("超过当日提现次数，到账失败，请明天再试", withdrawInfoState.value?.transDate, true)
                        else -> TimelineItemView("到账失败", withdrawInfoState.value?.transDate, true)
                    }
                }
            } else {
                // 发起轮询
                if (withdrawInfoState.value?.status == "WITHDRAWING") {
                    TimelineItemView("发起提现申请", withdrawInfoState.value?.createTime, false)
                    TimelineItemView("处理中", withdrawInfoState.value?.createTime, true)

                    // Keyed on Unit, the effect starts once when this branch enters composition
                    // and is cancelled when recomposition leaves the branch, for example once a
                    // transDate arrives, which also ends the loop.
                    LaunchedEffect(Unit) {
                        // Catches a status change between composition and the effect's first run.
                        if (withdrawInfoState.value?.status != "WITHDRAWING") {
                            return@LaunchedEffect
                        }
                        // The first request waits 5000 ms, and each later request follows 5000 ms
                        // after the previous check, so requests go out about every five seconds
                        // while the status stays WITHDRAWING.
                        kotlinx.coroutines.delay(5000)
                        while (true) {
                            Log.d("WithdrawProgressScreen", "fetchGetWithdrawDetail")
                            // 发起轮询
                            if (withdrawInfoState.value?.orderId != null) {
                                withdrawInfoState.value?.orderId!!.let {
                                    suspend fun namedFlagCoroutine(viewModel: MainViewModel, transRef: Ref.ObjectRef<WithdrawInfoResponse>, orderId: String) {
                                        viewModel.getWithdrawDetail(orderId)
                                    }
                                    val transRef: Ref.ObjectRef<WithdrawInfoResponse> = Ref.ObjectRef<WithdrawInfoResponse>()

                                    // The request runs in viewModelScope rather than in the
                                    // effect's coroutine, so launch returns without waiting, and
                                    // the request is not cancelled when the effect ends.
                                    viewModel.viewModelScope.launch {
                                        namedFlagCoroutine(viewModel, transRef, it)
                                    }
                                }
                            }
                            // Because the request above is not awaited, this check sees whatever
                            // the state holds at this moment, which may come from an earlier
                            // request.
                            if (withdrawInfoState.value?.status != "WITHDRAWING") {
                                return@LaunchedEffect
                            }
                            kotlinx.coroutines.delay(5000)
                        }
                    }

                } else if (withdrawInfoState.value != null) {
                    // With no transDate and a status other than WITHDRAWING, the timeline ends in
                    // failure. A null response, not loaded yet, shows no steps.
                    TimelineItemView("发起提现申请", withdrawInfoState.value?.createTime, false)
                    TimelineItemView("处理中", withdrawInfoState.value?.createTime, false)
                    // This is the same error mapping as the transDate branch, but transDate is
                    // null here, so the final step receives no time.
                    when (withdrawInfoState.value?.errorCode) {
                        "BALANCE_IS_NOT_ENOUGH", "BLOCK_USER_FORBBIDEN_RECIEVE", "SYSTEM_ERROR" -> TimelineItemView("到账失败，请稍后再试", withdrawInfoState.value?.transDate, true)
                        "OUT_DAY_WITHDRAWAL_COUNT" -> TimelineItemView("超过当日提现次数，到账失败，请明天再试", withdrawInfoState.value?.transDate, true)
                        else -> TimelineItemView("到账失败", withdrawInfoState.value?.transDate, true)
                    }
                }
            }
        }

        // The dividers above and below the column are drawn in every case, even when the response
        // is null and the column is empty.
        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(color = MaterialTheme.colorScheme.secondaryContainer, thickness = 2f)
        Spacer(modifier = Modifier.height(8.dp))

    }
}
