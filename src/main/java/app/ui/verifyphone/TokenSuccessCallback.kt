/*
 * Runs once a phone login yields a User: it logs the user, records a "phone code" tracking event,
 * then moves to the activity's UI thread to finish login navigation.
 */
package app.ui.verifyphone

import android.app.Activity
import android.util.Log
import androidx.navigation.NavHostController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import tracking.track

internal class TokenSuccessCallback(
    private val navController: NavHostController,
    private val viewModel: MainViewModel
) : Function1<User, Unit> {

    override fun invoke(user: User) {
        Log.d(
            "UMengVerifyHelper",
            "onTokenSuccess user: $user"
        )
        track("phone code")
        // 切换到主线程并处理 UI 逻辑
        (viewModel.activity.value as Activity?)?.runOnUiThread {
            // If the activity is null, this block never runs and no navigation happens.
            handleLoginSuccess(navController)
        }
    }
}
