/*
 * Composable content of the about settings group. It draws two SettingsItem rows in a ColumnScope:
 * the first shows the given title and opens About, and the second is titled from string resource
 * 2131623995.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import analytics.metrics.UiActionLambda
import app.ui.components.SettingsComponents

internal class SettingsAboutGroupLambda(
    private val title: String,
    private val navController: NavHostController,
    private val context: Context,
    private val state: State<*>,
    private val dialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        SettingsComponents.SettingsItem(title, AboutAction(navController))
        // Each click builds a fresh UiActionLambda with code 12 and runs it at once, passing the
        // state and dialog flag supplied by SettingsGroupLambda.
        SettingsComponents.SettingsItem(
            stringResource(2131623995),
            { UiActionLambda(12, context, state, dialogState)() }
        )
    }
}
