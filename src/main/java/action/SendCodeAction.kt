/*
 * Click handler for confirming the send. It first resets the error flag and marks sending, then
 * branches on loginTypeState. The phone path requests an SMS code for the trimmed number and
 * leaves the result to SmsCodeSendListener. Any other value sets agreementState and hands
 * pendingValue, cast to String, to PixelConverter.wechatLogin.
 */
package action

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import app.support2.PixelConverter

class SendCodeAction(
    val context: Context,
    val agreementState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val sendingState: MutableState<Boolean>,
    val loginTypeState: MutableState<*>,
    val phoneText: MutableState<String>,
    val pendingValue: MutableState<*>,
    val navController: NavHostController,
    val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        errorState.value = false
        sendingState.value = true

        // The value is compared with == against a String, so only a holder containing exactly
        // "phone", which PhoneLoginClick sets in phone mode, takes the SMS path.
        if (loginTypeState.value == "phone") {
            Log.d("UMengVerifyHelper", "GetAuthCode: ${phoneText.value}")
            UMSMS.getVerificationCode(
                phoneText.value.trim(),
                "SMS_468340396",
                SmsCodeSendListener(viewModel, navController, phoneText)
            )
        } else {
            agreementState.value = true

            val code = pendingValue.value
            PixelConverter.wechatLogin(
                context,
                code as String,
                viewModel,
                navController,
                agreementState
            )
        }
    }
}
