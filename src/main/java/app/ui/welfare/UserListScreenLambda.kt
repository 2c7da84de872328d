/*
 * Stores the arguments of signPanel so that it can be called as a ComposableFunction2 given only a
 * Composer and a changed mask.
 */
package app.ui.welfare

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2

class UserListScreenLambda(
    private val name: User,
    private val field: List<*>?,
    private val code: NavController,
    private val onResult: MainViewModel,
    private val notice: (Int) -> Unit?,
    private val target: () -> Unit?,
    private val changedFlags: Int
) : ComposableFunction2 {

    override fun invoke(composer: Composer?, changed: Int) {
        // The stored changedFlags with its low bit forced on is used instead of the changed
        // argument, so every call passes the same mask.
        signPanel(
            name,
            field,
            code,
            onResult,
            notice,
            target,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
