/*
 * Renders a withdrawal's progress as a vertical timeline inside a lazy list item, framed above and
 * below by spacers and separator lines. Which steps appear depends on the current
 * WithdrawInfoResponse in the shared State, chosen by whether transDate is set, then by status,
 * then by errorCode. Every branch begins with the same two steps stamped with createTime. Its last
 * step is the only one passed isEnabled = true.
 */
package com.mivorio.lwatch.ui.withdrawprogress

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

import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import app.ui.components.HoriLine
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Keeps no state of its own and reads withdrawInfo.value during composition, so a change to that
 * State recomposes the timeline.
 */
internal class WithdrawProgressTimelineContent(
    private val withdrawInfo: State<WithdrawInfoResponse?>,
    private val mainViewModel: MainViewModel
) {

    @Composable
    fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(MaterialTheme.colorScheme.secondaryContainer, 2.dp)

        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A set transDate means the final step is stamped with it; for example, status SUCCESS
            // gives two disabled steps, then the success step enabled.
            if (withdrawInfo.value?.transDate != null) {
                // Any status other than SUCCESS, null included, takes the failure path, and
                // errorCode picks the wording of the last step.
                if (withdrawInfo.value?.status != "SUCCESS") {
                    TimelineItemView(text = "发起提现申请", time = withdrawInfo.value?.createTime, isEnabled = false)
                    TimelineItemView(text = "处理中", time = withdrawInfo.value?.createTime, isEnabled = false)
                    // These three codes share one failure label, OUT_DAY_WITHDRAWAL_COUNT gets its
                    // own, and any other or null errorCode gets the plain one.
                    if (withdrawInfo.value?.errorCode == "BALANCE_IS_NOT_ENOUGH" ||
                        withdrawInfo.value?.errorCode == "BLOCK_USER_FORBBIDEN_RECIEVE" ||
                        withdrawInfo.value?.errorCode == "SYSTEM_ERROR"
                    ) {
                        TimelineItemView(text = "到账失败，请稍后再试", time = withdrawInfo.value?.transDate, isEnabled = true)
                    } else if (withdrawInfo.value?.errorCode == "OUT_DAY_WITHDRAWAL_COUNT") {
                        TimelineItemView(text = "超过当日提现次数，到账失败，请明天再试", time = withdrawInfo.value?.transDate, isEnabled = true)
                    } else {
                        TimelineItemView(text = "到账失败", time = withdrawInfo.value?.transDate, isEnabled = true)
                    }
                } else {
                    TimelineItemView(text = "发起提现申请", time = withdrawInfo.value?.createTime, isEnabled = false)
                    TimelineItemView(text = "处理中", time = withdrawInfo.value?.createTime, isEnabled = false)
                    TimelineItemView(text = "到账成功", time = withdrawInfo.value?.transDate, isEnabled = true)
                }
            } else {
                // A null withdrawInfo.value also lands here through the safe calls; its status is
                // then null, so it goes to the failure branch below.
                if (withdrawInfo.value?.status == "WITHDRAWING") {
                    TimelineItemView(text = "发起提现申请", time = withdrawInfo.value?.createTime, isEnabled = false)
                    TimelineItemView(text = "处理中", time = withdrawInfo.value?.createTime, isEnabled = true)
                    // Keyed on Unit, the effect starts once when this branch enters composition
                    // and is not restarted on recomposition. It is cancelled when the branch
                    // leaves composition, for example once status changes or transDate arrives.
                    LaunchedEffect(Unit) {
                        withdrawStatusEffect(mainViewModel, withdrawInfo)
                    }
                } else {
                    // Reached with no transDate and a status other than WITHDRAWING, so the final
                    // step receives a null time.
                    TimelineItemView(text = "发起提现申请", time = withdrawInfo.value?.createTime, isEnabled = false)
                    TimelineItemView(text = "处理中", time = withdrawInfo.value?.createTime, isEnabled = false)
                    if (withdrawInfo.value?.errorCode == "BALANCE_IS_NOT_ENOUGH"
                        || withdrawInfo.value?.errorCode == "BLOCK_USER_FORBBIDEN_RECIEVE"
                        || withdrawInfo.value?.errorCode == "SYSTEM_ERROR"
                    ) {
                        TimelineItemView(text = "到账失败，请稍后再试", time = withdrawInfo.value?.transDate, isEnabled = true)
                    } else if (withdrawInfo.value?.errorCode == "OUT_DAY_WITHDRAWAL_COUNT") {
                        TimelineItemView(text = "超过当日提现次数，到账失败，请明天再试", time = withdrawInfo.value?.transDate, isEnabled = true)
                    } else {
                        TimelineItemView(text = "到账失败", time = withdrawInfo.value?.transDate, isEnabled = true)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(MaterialTheme.colorScheme.secondaryContainer, 2.dp)

        Spacer(modifier = Modifier.height(8.dp))
    }
}
