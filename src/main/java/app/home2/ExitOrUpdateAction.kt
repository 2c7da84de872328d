/*
 * Handles one back-press or forced-update event, chosen by an index given at construction, using a
 * shared Compose flag. In the exit cases the first press sets the flag and launches a timed reset.
 * A second press inside that window finds the flag true and ends the process. The update cases
 * clear the flag and hand off to a delayed exit helper.
 */
package app.home2

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import app.main.BackPressResetAfterDelay
import app.profile.ProfileExitAppAfterDelay
import app.ui.welfare.WelfareExitAppAfterDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back-press and update actions picked by [actionIndex]:
 *   0, 3 -> exit on the second press, otherwise show a hint and reset the flag after a delay
 *   1, 2, else -> important update: reset the flag, show a toast and launch the matching coroutine
 */
class ExitOrUpdateAction(
    private val actionIndex: Int,
    private val context: Context,
    private val scope: CoroutineScope,
    private val confirmState: MutableState<Boolean>
) : () -> Unit {

override fun invoke() {
    when(actionIndex) {
        0 -> {
            if(confirmState.value) {
                val act = context as? AppCompatActivity
                // finish() runs only when the context is an AppCompatActivity, while
                // System.exit(0) runs in either case.
                act?.finish()
                System.exit(0)
            } else {
                confirmState.value = true
                Toast.makeText(context, "再按一次退出洋葱剧场", Toast.LENGTH_SHORT).show()
                // Cases 0 and 3 differ only in which helper clears the flag later.
                scope.launch { ResetFlagAfterDelay(confirmState).run(scope) }
            }
        }
        1 -> {
            confirmState.value = false
            val context_fun = context
            Toast.makeText(context_fun, "此次更新为重要更新，如果不更新将不能继续使用洋葱剧场", Toast.LENGTH_SHORT).show()
            // Cases 1, 2 and all other indices differ only in the helper that exits later, and
            // each helper receives the context.
            scope.launch { ExitAppAfterDelay(context).run() }
        }
        2 -> {
            confirmState.value = false
            Toast.makeText(context, "此次更新为重要更新，如果不更新将不能继续使用洋葱剧场", Toast.LENGTH_SHORT).show()
            scope.launch { ProfileExitAppAfterDelay(context).run() }
        }
        3 -> {
            if(confirmState.value) {
                val act = context as? AppCompatActivity
                act?.finish()
                System.exit(0)
            } else {
                confirmState.value = true
                Toast.makeText(context, "再按一次退出洋葱剧场", Toast.LENGTH_SHORT).show()
                scope.launch { BackPressResetAfterDelay(confirmState).run(scope) }
            }
        }
        else -> {
            confirmState.value = false
            Toast.makeText(context, "此次更新为重要更新，如果不更新将不能继续使用洋葱剧场", Toast.LENGTH_SHORT).show()
            scope.launch { WelfareExitAppAfterDelay(context).run() }
        }
    }
}
}
