/*
 * Runs one of two paths chosen by mode, casting target and balance to the types that path needs
 * before calling onConfirm.
 */
package app.feature.amount

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.mivorio.lwatch.data.model.AmountItem
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

class WithdrawBalanceCheck(
    val mode: Int,
    val target: Any,
    val onConfirm: (Int) -> Unit,
    val index: Int,
    val balance: State<User?>,
    ) : () -> Unit {
    override fun invoke() {
        when(mode){
            0->{
                // A null user or balance throws; an equal balance and amount confirm, while a
                // balance of 50 against 80 returns without calling onConfirm.
                if (balance.value!!.availableBalance!! < (target as AmountItem).amount) return else onConfirm(index)
            }else->{
                (target as MainViewModel).setLoading(false)
                (balance as MutableState<Boolean>).value=true
                onConfirm(index + 1)
            }
        }
    }
}
