package app.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** The withdrawal rules in a dialog; onDismiss closes it. */
@Composable
fun withdrawRuleDesc(onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.background) {
            WithdrawRuleDescContent()
        }
    }
}

/** The rules as the backend keeps them: coins turn into cash each day, one withdrawal a day within the balance. */
private val withdrawRules = listOf(
    "1. 每日金币自动兑换为现金，10000金币=1元。",
    "2. 每天可提现1次，提现金额不能超过可提现余额。",
    "3. 首次提现需授权支付宝账号，提现到账至该账号。",
    "4. 提现失败时金额退回余额，可在提现记录中查看原因。",
)

val withdrawRuleListContent: LazyListScope.() -> Unit = {
    items(withdrawRules) { rule ->
        Text(rule, Modifier.padding(vertical = 4.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}
