/*
 * Shows the secret phrase as a labelled row inside a settings group for one lazy-list item, with
 * placeholder click handlers.
 */
package app.compose.lambdas

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.SettingsComponents
import app.ui.theme.AppColors
import com.mivorio.lwatch.R

class SecretTextContent(private val text: String?, private val mode: Int) {

    @Composable
    operator fun ColumnScope.invoke() {
        // A null text is shown as an empty string.
        SettingsComponents.SettingsItemForContent(
            label = stringResource(id = R.string.secret_phrase),
            value = text ?: "",
            onClick = NoopLambda.noop1,
            onLongClick = NoopLambda.noop2
        )
    }

    @Composable
    fun renderItem(scope: LazyItemScope) {
        with(scope) {
            SettingsComponents.SettingsGroup {
                // invoke() here resolves against the scope receiver that SettingsGroup's content
                // lambda supplies.
                invoke()
            }
        }
    }

    /**
     * Unlike the column row, this one requires non-null text: the !! throws NullPointerException
     * on null.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = text!!,
            style = MaterialTheme.typography.bodyLarge,
            color = AppColors.ButtonText
        )
    }
}
