/*
 * Handles the login button click in one of two modes, chosen by which public constructor builds
 * it: id 0 for the phone flow and id 1 for the WeChat flow. Both modes act only when agreedState
 * is true; otherwise they raise a flag and end the click. The phone flow checks the number, hides
 * the keyboard and requests an SMS code, and SmsCodeListener then routes a success to the verify
 * screen. The WeChat flow passes the value held in agreementDialog, as a String, to
 * PixelConverter.wechatLogin.
 */
package action

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import app.support2.PixelConverter

/**
 * Click handler for the phone login (id 0) and the WeChat login (id 1).
 */
class PhoneLoginClick private constructor(
    val id: Int,
    val loginTypeState: MutableState<Any>,
    val context: Context,
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val phoneText: MutableState<String>,
    val agreedState: MutableState<Boolean>,
    val agreementDialog: MutableState<Any>,
    val agreementState: MutableState<Boolean>?,
    val keyboard: SoftwareKeyboardController?
) : () -> Unit {

    /**
     * Phone-mode constructor: it fixes id 0 and passes null for agreementState, keeping the
     * keyboard so the phone branch can hide it.
     */
    constructor(
        context: Context,
        keyboard: SoftwareKeyboardController?,
        loginTypeState: MutableState<Any>,
        phoneText: MutableState<String>,
        agreedState: MutableState<Boolean>,
        viewModel: MainViewModel,
        navController: NavHostController,
        agreementDialog: MutableState<Any>
    ) : this(
        0, loginTypeState, context, viewModel, navController, phoneText, agreedState,
        agreementDialog, null, keyboard
    )

    /**
     * WeChat-mode constructor: it fixes id 1 and passes a null keyboard, while agreementState is
     * required because this branch sets it when the user has not agreed.
     */
    constructor(
        loginTypeState: MutableState<Any>,
        context: Context,
        viewModel: MainViewModel,
        navController: NavHostController,
        phoneText: MutableState<String>,
        agreedState: MutableState<Boolean>,
        agreementDialog: MutableState<Any>,
        agreementState: MutableState<Boolean>
    ) : this(
        1, loginTypeState, context, viewModel, navController, phoneText, agreedState,
        agreementDialog, agreementState, null
    )

    override fun invoke() {
        if (id == 0) {
            loginTypeState.value = "phone"

            // Checks the text for blankness; whitespace-only input is rejected here like empty
            // input.
            if (phoneText.value.isBlank()) {
                Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
                return
            }

            // The keyboard is hidden only after the blank check passes, so it stays open when the
            // number is missing.
            keyboard?.hide()

            if (agreedState.value) {
                Log.d("UMengVerifyHelper", "GetAuthCode: ${phoneText.value}")
                UMSMS.getVerificationCode(
                    phoneText.value.trim(),
                    "SMS_468340396",
                    SmsCodeListener(viewModel, navController, phoneText)
                )
            } else {
                // Without agreement no code is requested; the dialog flag is set, and the user
                // must click again after agreeing.
                agreementDialog.value = true
            }
        } else {
            // The WeChat branch overwrites phoneText with the literal "wechat" before the
            // agreement check, so a typed number is replaced even when login does not proceed.
            phoneText.value = "wechat"
            if (agreedState.value) {
                loginTypeState.value = true

                val code = agreementDialog.value
                PixelConverter.wechatLogin(
                    context,
                    code as String,
                    viewModel,
                    navController,
                    loginTypeState
                )
            } else {
                agreementState?.value = true
            }
        }
    }
}
