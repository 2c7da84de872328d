package handlers

import android.content.Context

/**
 * Click action of the older settings page's second account-group row (settings.SettingsGroupLambda,
 * kind 2). That page stays out of the program (the built settings page is
 * com.mivorio.lwatch.ui.settings.SettingsScreen), so no behaviour is known for it: only what the
 * compiler needs.
 */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
