/*
 * Renders settings rows for a lazy list: either a user id row whose long press runs a UI action
 * with the clipboard, view model and context, or a pair of switches for analytics sharing and push
 * notifications. The private constructor stores the mode-specific objects as Any? in payload and
 * context, and invoke casts them back according to mode.
 */
package app.compose.lambdas

import analytics.metrics.UiActionLambda
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import app.ui.compose.ViewModelLambda
import app.ui.components.SettingsComponents
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

class SettingsGroupContent private constructor(
    private val mode: Int,
    private val viewModel: MainViewModel,
    private val payload: Any?,
    private val context: Any?
) {

    constructor(
        analyticsState: State<Boolean>,
        viewModel: MainViewModel,
        notifyState: State<Boolean>
    ) : this(2, viewModel, analyticsState, notifyState)

    /**
     * The casts in invoke fit these arguments only in mode 0; renderItem still works for any mode
     * because it rebuilds with mode 0.
     */
    constructor(
        viewModel: MainViewModel,
        clipboard: ClipboardManager,
        context: Context,
        mode: Int
    ) : this(mode, viewModel, clipboard, context)

    @Composable
    operator fun ColumnScope.invoke() {
        when (mode) {
            0 -> {
                val label = stringResource(R.string.user_id)
                // Reads the LiveData's current value without observing it, so a changed user
                // appears only on a recomposition caused elsewhere; a missing user or id shows an
                // empty string.
                val userId = viewModel.userLiveData.value?.id ?: ""
                val clipboard = payload as ClipboardManager
                val ctx = context as Context

                SettingsComponents.SettingsItemForContent(
                    label = label,
                    value = userId,
                    onClick = NoopLambda.noop0,
                    onLongClick = { UiActionLambda(
                        3,
                        clipboard,
                        viewModel,
                        ctx
                    )() }
                )
            }

            else -> {
                val analyticsState = payload as State<Boolean>
                val notifyState = context as State<Boolean>

                // Reading State.value during composition subscribes this row, so flipping either
                // state recomposes its switch.
                SettingsComponents.SettingsSwitchItem(
                    title = stringResource(R.string.analytics_sharing),
                    checked = analyticsState.value,
                    onCheckedChange = ViewModelLambda(0, viewModel)
                )
                SettingsComponents.SettingsSwitchItem(
                    title = stringResource(R.string.push_notifications),
                    checked = notifyState.value,
                    onCheckedChange = ViewModelLambda(1, viewModel)
                )
            }
        }
    }

    @Composable
    fun renderItem(scope: LazyItemScope) {
        // The list item always wraps the user id group, whatever this instance's mode is
        val content = SettingsGroupContent(0, viewModel, payload, context)
        with(scope) {
            SettingsComponents.SettingsGroup {
                // The class defines only ColumnScope.invoke, so this calls it on the rebuilt
                // mode-0 instance.
                with(content) { invoke() }
            }
        }
    }
}
