/*
 * Builds the account and about groups of the settings list from one class whose behavior depends
 * on kind. The four-argument constructor fixes kind at 2 and stores the dialog flag in
 * stateHolder. The five-argument constructor stores a MainViewModel and the caller's kind. In a
 * lazy list, kind 1 wraps a kind-0 instance's column content in a SettingsGroup, and every other
 * kind draws the about group.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.components.SettingsComponents
import handlers.ContextAction

// kind 0: account group content, 1: account group item, otherwise: about group item
internal class SettingsGroupLambda private constructor(
    private val kind: Int,
    private val navController: NavHostController,
    private val stateHolder: Any?,
    private val userState: State<User?>,
    private val context: Context
) {
    /**
     * Kind 2 falls into the else branch of the LazyItemScope invoke, so this constructor always
     * yields the about group.
     */
    constructor(
        navController: NavHostController,
        context: Context,
        userState: State<User?>,
        dialogState: MutableState<Boolean>
    ) : this(2, navController, dialogState, userState, context)

    constructor(
        navController: NavHostController,
        viewModel: MainViewModel,
        userState: State<User?>,
        context: Context,
        kind: Int
    ) : this(kind, navController, viewModel, userState, context)

    /**
     * Ignores kind and treats stateHolder as a MainViewModel, so it needs an instance built by the
     * five-argument constructor.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        val viewModel = stateHolder as MainViewModel
        SettingsComponents.SettingsItem(
            stringResource(2131623938),
            AccountClickAction(navController, viewModel, userState)
        )
        SettingsComponents.SettingsItem(
            stringResource(2131624060),
            ContextAction(context, 2)
        )
    }

    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        when (kind) {
            1 -> {
                val viewModel = stateHolder as MainViewModel
                SettingsComponents.SettingsGroup {
                    SettingsGroupLambda(navController, viewModel, userState, context, 0).invoke(this)
                }
            }
            else -> {
                // The title is the two resources joined with no separator. The cast below needs
                // stateHolder to be the MutableState<Boolean> passed to the four-argument
                // constructor.
                val downloadFolder = stringResource(2131623937) + stringResource(2131623944)
                SettingsComponents.SettingsGroup {
                    SettingsAboutGroupLambda(
                        downloadFolder,
                        navController,
                        context,
                        userState,
                        stateHolder as MutableState<Boolean>
                    ).invoke(this)
                }
            }
        }
    }
}
