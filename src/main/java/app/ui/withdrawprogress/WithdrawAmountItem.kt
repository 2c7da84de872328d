/*
 * Renders a withdrawal amount as one centered row inside a lazy list item: the amount from a
 * shared response state in bold title style, followed by the unit 元 in smaller body style. Reading
 * the state's value inside the composable ties recomposition to that state, so the row redraws
 * whenever the response changes.
 */
package app.ui.withdrawprogress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.mivorio.lwatch.data.model.WithdrawInfoResponse

class WithdrawAmountItem @JvmOverloads constructor(
    private val withdrawInfoState: State<WithdrawInfoResponse?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(all = 8.dp), horizontalArrangement = Arrangement.Center) {
            Text(
                text = "${withdrawInfoState.value?.amount ?: ""}",
                modifier = Modifier.alignByBaseline(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = "元",
                modifier = Modifier.alignByBaseline(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
