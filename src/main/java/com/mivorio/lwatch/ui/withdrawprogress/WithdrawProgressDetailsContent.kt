/*
 * Wraps a shared withdrawal-info State so that a lazy list item can pass its current value to
 * TransactionDetailsView whenever it composes.
 */
package com.mivorio.lwatch.ui.withdrawprogress

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.mivorio.lwatch.data.model.WithdrawInfoResponse

internal class WithdrawProgressDetailsContent(
    private val withdrawInfo: State<WithdrawInfoResponse?>
) {

    @Composable
    fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        TransactionDetailsView(withdrawInfo.value)
    }
}
