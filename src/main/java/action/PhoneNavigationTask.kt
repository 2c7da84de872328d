/*
 * Runnable that the SMS listeners post to the UI thread. It opens the code-verification screen for
 * the trimmed phone number and picks a NavOptionsInit instance by id; any id other than 0 or 1,
 * such as SmsCodeSendListener's 2, maps to OPTIONS_THIRD.
 */
package action

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

class PhoneNavigationTask(
    val navController: NavHostController,
    val phoneState: MutableState<String>,
    val id: Int
) : Runnable {
    override fun run() {
        val navOptions = when (id) {
            0 -> NavOptionsInit.OPTIONS_FIRST
            1 -> NavOptionsInit.OPTIONS_SECOND
            else -> NavOptionsInit.OPTIONS_THIRD
        }

        val route = Screen.VerifyPhoneCode.verifyPhoneCodeRoute(phoneState.value.trim())
        navController.navigate(route, navOptions)
    }
}
