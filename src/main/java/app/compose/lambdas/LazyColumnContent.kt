/*
 * Builds the items of a settings screen's lazy list in one of two layouts, picked by which public
 * constructor made the instance. Each constructor fixes the mode and parks its layout-specific
 * objects in the untyped stateCarrier and extra fields. invoke, called with a LazyListScope
 * receiver, casts them back and adds items in a fixed order, so item positions follow the order of
 * calls.
 */
package app.compose.lambdas

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.navigation.NavHostController
import app.ui.compose.NavContentLambda
import app.ui.compose.ScreenLambda
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import settings.SettingsGroupLambda
import settings.SpacerContent

/**
 * Mode 0 pairs stateCarrier with a ClipboardManager and extra with a nullable secret string; mode
 * 1 pairs them with the user State and a Boolean MutableState.
 */
class LazyColumnContent private constructor(
    private val mode: Int,
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val stateCarrier: Any?,
    private val extra: Any?
) {

    constructor(
        navController: NavHostController,
        viewModel: MainViewModel,
        notifyState: State<User?>,
        context: Context,
        extraState: MutableState<Boolean>
    ) : this(1, navController, viewModel, context, notifyState, extraState)

    constructor(
        viewModel: MainViewModel,
        clipboard: ClipboardManager,
        context: Context,
        secretText: String?,
        navController: NavHostController
    ) : this(0, navController, viewModel, context, clipboard, secretText)

    /**
     * Any mode other than 0 takes the second layout, which only the State-based constructor sets
     * up.
     */
    operator fun LazyListScope.invoke() {
        when (mode) {
            0 -> {
                // This cast holds because only the clipboard constructor sets mode 0.
                val clipboard = stateCarrier as ClipboardManager
                item {
                    SettingsGroupContent(
                        viewModel,
                        clipboard,
                        context,
                        1
                    ).renderItem(this@item)
                }

                // A null secret is passed on, and the secret row shows it as an empty string.
                val secretText = extra as String?
                item {
                    SecretTextContent(secretText, 1).renderItem(this@item)
                }

                item {
                    NavContentLambda(
                        navController,
                        3
                    ).renderItem(this@item)
                }

                // Adds a prebuilt item content directly instead of wrapping it in a new lambda.
                item(content = AccountSecretItemContent.itemContent)
            }

            else -> {
                // Only the outer State type is checked at runtime; the User? argument is erased,
                // so a wrong element type would fail later where the value is read.
                val notifyState = stateCarrier as State<User?>
                item {
                    SettingsGroupLambda(
                        navController,
                        viewModel,
                        notifyState,
                        context,
                        1
                    ).invoke(this@item)
                }
                item {
                    NavContentLambda(
                        navController,
                        5
                    ).renderItem(this@item)
                }
                item {
                    ScreenLambda(
                        variant = 6,
                        viewModel = viewModel
                    ).invoke(this@item)
                }

                val extraState = extra as MutableState<Boolean>
                item {
                    SettingsGroupLambda(
                        navController,
                        context,
                        notifyState,
                        extraState
                    ).invoke(this@item)
                }

                item(content = SpacerContent.content)
            }
        }
    }
}
