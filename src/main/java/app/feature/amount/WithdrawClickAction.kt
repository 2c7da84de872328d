/*
 * Starts an Alipay withdrawal for the selected amount item once the available balance covers it. A
 * missing open id is first filled from AppPrefs. A request is then sent if an id is found;
 * otherwise authorization starts with a callback holding the amount and view model. Every path
 * past the balance check opens the withdraw progress screen.
 */
package app.feature.amount

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import alipay.AlipayAuthCallback
import authsdk.AlipaySdkClient
import com.mivorio.lwatch.data.model.AmountItem
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.data.model.WithdrawPlatform
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

import java.lang.ref.WeakReference

class WithdrawClickAction(
    val items: List<AmountItem>,
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val balanceState: State<User?>,
    val selectedIndex: MutableState<Int>,

    ) : () -> Unit {
    override fun invoke() {
        // Returns before any work, navigation included, when the balance is below the amount; a
        // null user or balance, or an out-of-range index, throws.
        if (balanceState.value!!.availableBalance!!.toDouble() < items[selectedIndex.value].amount) return
        val amount: Double = items[selectedIndex.value].amount
        // A view is built on the current activity; nothing reads it afterwards.
        View(viewModel.activity.value as Context?)
        // Throws if the view model holds no activity.
        val context = viewModel.activity.value as Context
        // Without an open id on the user, fall back to the one kept in the preferences.
        if (viewModel.user.value?.alipayOpenId == null || viewModel.user.value!!.alipayOpenId == "") {
            viewModel.updateUser(
                viewModel.user.value!!.copy(
                    alipayOpenId = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                        .getString("alipay_openid", "")
                )
            )
        }
        if (viewModel.user.value?.alipayOpenId != null && viewModel.user.value!!.alipayOpenId != "") {
            // The request carries an empty first field, the Alipay platform value, the amount and
            // the open id.
            viewModel.requestWithdraw(
                WithdrawInfoRequest("", WithdrawPlatform.ALIPAY.value, amount, viewModel.user.value!!.alipayOpenId!!)
            )
        } else {
            // Still no open id: run the Alipay authorization first.
            val activity = viewModel.activity.value as Activity?
            val reference = WeakReference<Activity>(activity)
            AlipaySdkClient(activity)
                .authorize("exampleapp",
                    2, hashMapOf("url" to  "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"),
                    AlipayAuthCallback(reference, amount, viewModel))
        }
        // Runs as soon as the request or authorize call returns, not after its result arrives.
        navController.navigate(Screen.WithdrawProgress.route)
    }
}
