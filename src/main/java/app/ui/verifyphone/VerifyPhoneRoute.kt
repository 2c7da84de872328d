package app.ui.verifyphone

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Route verifyPhoneCode/{phone}: the screen reads the phone from its back-stack entry. */
@Composable
fun verifyPhoneCodeScreen(navController: NavHostController, mainViewModel: MainViewModel) =
    VerifyPhoneCodeScreen(navController, mainViewModel)

/** Signed in: the sign-in screens leave the back stack and the user is back where sign-in began. */
internal fun handleLoginSuccess(navController: NavController) {
    if (!navController.popBackStack(Screen.InputPhone.route, inclusive = true)) navController.popBackStack()
}

/** Posted on the UI thread when the phone sign-in failed after its code was checked. */
class RunnableAction(val kind: Int) : Runnable {
    override fun run() {
        Log.d("UMengVerifyHelper", "phone login failed ($kind)")
    }
}
