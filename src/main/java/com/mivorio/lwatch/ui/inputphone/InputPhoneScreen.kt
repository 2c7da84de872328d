/*
 * Shows the phone-number login screen: the user types a number, agrees to the privacy terms, and
 * requests an SMS verification code through the UMSMS SDK. The code request runs on one of two
 * paths. If the consent box is ticked, the button sends it at once. If not, the button opens
 * PrivacyAlert, and its confirm action ticks the box and sends the same request. Both success
 * callbacks navigate to the VerifyPhoneCode route with the trimmed number, and both failure
 * callbacks show the error code. Both sets of callbacks reach the UI through the activity held in
 * MainViewModel.
 */
package com.mivorio.lwatch.ui.inputphone

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.mivorio.lwatch.R
import com.mivorio.lwatch.navigation.Screen
import app.ui.components.NormalButton
import com.mivorio.lwatch.ui.components.OperatorPrivacyPolicyText
import app.ui.components.YcCheckbox
import com.mivorio.lwatch.ui.theme.dangerLightHover
import com.mivorio.lwatch.ui.theme.text1Light
import com.mivorio.lwatch.ui.theme.text3Light
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import com.umeng.sms.listener.UMSMSCodeListener

/**
 * Holds three pieces of remembered state that survive recomposition but not leaving the screen.
 * The number, the consent flag and the alert flag are all read by the button handler and by the
 * alert's confirm lambda.
 */
@Composable
fun InputPhoneScreen(navController: NavHostController, mainViewModel: MainViewModel) {

    // Two writers share this flag: the checkbox below and the alert's confirm action. When it is
    // false, the button shows the alert instead of sending a request.
    var checked by remember { mutableStateOf(false) }                       // 是否同意人户协议
    var phone by remember { mutableStateOf("") }                            // 手机号输入框的状态
    var showPrivacy by remember { mutableStateOf(false) }                   // 是否弹出隐私确认框

    // This context is used only for the empty-number Toast. The SDK callbacks use the view model's
    // activity instead, because they need runOnUiThread.
    val context = LocalContext.current
    // This can be null when no keyboard controller is available, which is why the handler calls
    // hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Box (
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

    }

    // Crop scales the drawable to cover the whole area and clips the overflow. Because it is
    // emitted before the column and the alert, it sits beneath them when the caller stacks its
    // children.
    Image(
        modifier = Modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.bg),
        contentDescription = null,
        contentScale = ContentScale.Crop
    )

    // Everything in the column is stacked from the top. The fixed spacers set the vertical
    // positions, so changing one shifts every element below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // 占位
        Spacer(modifier = Modifier.size(108.dp))

        // APP的logo
        Image(
            modifier = Modifier.size(68.dp),
            painter = painterResource(id = R.drawable.logo_no_text),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.size(16.dp))

        // 提示语
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text comes from a string resource, so its content depends on the active locale.
            Text(
                modifier = Modifier.padding(horizontal = 4.dp),
                text = stringResource(R.string.LoginDesc),
                color = text1Light,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Spacer(modifier = Modifier.size(32.dp))

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each keystroke is stored exactly as typed, with no check for digits or length. For
            // example, " 138 " passes the blank check, and the request is made with "138".
            TextField(
                modifier = Modifier.fillMaxSize(),
                value = phone,
                onValueChange = {
                    phone = it
                },
                placeholder = {
                    Text(text = "请输入手机号")
                },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    unfocusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    disabledTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    errorTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = text3Light,
                    focusedIndicatorColor = text3Light,
                    unfocusedIndicatorColor = text3Light,
                    focusedPlaceholderColor = text3Light,
                    unfocusedPlaceholderColor = text3Light,
                    disabledPlaceholderColor = text3Light,
                    errorPlaceholderColor = text3Light,
                )
            )
        }

        Spacer(modifier = Modifier.size(32.dp))

        // 获取验证码按钮
        NormalButton (
            modifier = Modifier
                .width(250.dp)
                .height(46.dp),
            text = stringResource(R.string.GetAuthCode),
            style = MaterialTheme.typography.bodyLarge,
            click = {

                if (phone.isBlank()) {
                    // Returning here leaves the state unchanged and does not hide the keyboard.
                    // Neither the request nor the alert happens.
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return@NormalButton
                }

                // 隐藏键盘
                keyboardController?.hide()

                if (checked) {

                    // This logs the untrimmed value, so the logged number can differ from the one
                    // sent by surrounding spaces.
                    Log.d("UMengVerifyHelper", "GetAuthCode: $phone")

                    // The number is trimmed for the request and for the route below. The emptiness
                    // check above ignores surrounding spaces.
                    UMSMS.getVerificationCode(
                        phone.trim(),
                        "SMS_468340396",
                        object : UMSMSCodeListener {
                            // Navigation is posted with runOnUiThread so it runs on the UI thread.
                            // If the view model holds no activity, nothing happens apart from the
                            // log.
                            override fun getCodeSuccess(ret: String) {
                                Log.d("UMengVerifyHelper", "getCodeFSuccessed: $ret")
                                val currentActivity = mainViewModel.activity.value
                                currentActivity?.runOnUiThread {
                                    // The phone value is read when the callback fires, not when
                                    // the request was made. If the field was edited in between,
                                    // the route carries the new text. The empty trailing lambda
                                    // adds no navigation options.
                                    navController.navigate(Screen.VerifyPhoneCode.createRoute(phone.trim())){

                                    }
                                }
                            }

                            // Only the numeric code reaches the user; errMsg goes to the log
                            // alone.
                            override fun getCodeFailed(errCode: Int, errMsg: String) {
                                Log.d(
                                    "UMengVerifyHelper",
                                    "getCodeFailed: ${errCode}, $errMsg"
                                )
                                // The same null check applies here: with no activity, the failure
                                // is only logged.
                                val currentActivity = mainViewModel.activity.value
                                currentActivity?.runOnUiThread {
                                    Toast.makeText(
                                        currentActivity,
                                        "获取验证码失败: ${errCode}",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        })

                } else {
                    // The request is deferred here. It is sent only if the user confirms in the
                    // alert; dismissing it sends nothing and leaves the box unticked.
                    showPrivacy = true
                }
            },
        )

        Spacer(modifier = Modifier.size(32.dp))

        // 同意人户协议
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox writes straight into checked. A tick here lets the next button press
            // skip the alert.
            YcCheckbox (
                checked = checked,
                onCheckedChange = { checked = it },
                size = 16.dp,
                shape = CircleShape,
                selectionColor = MaterialTheme.colorScheme.primary,
                checkedColor = dangerLightHover,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The same navController is passed to the policy text inside the alert.
            OperatorPrivacyPolicyText(navController)
        }
    }

    // 隐私确认框
    PrivacyAlert(
        show = showPrivacy,
        navController = navController,
        onDismiss = { showPrivacy = false }
    ) {
        // This is the same request as the button path. Agreeing records consent and closes the
        // overlay before the request runs.
        checked = true
        showPrivacy = false
        // This log, like the button path, records the untrimmed number.
        Log.d("UMengVerifyHelper", "GetAuthCode: $phone")

        // This request is sent even if the number is blank. The alert opens only after the blank
        // check has passed, but the field can still be edited while the alert is showing.
        UMSMS.getVerificationCode(
            phone.trim(),
            "SMS_468340396",
            object : UMSMSCodeListener {
                override fun getCodeSuccess(ret: String) {
                    Log.d("UMengVerifyHelper", "getCodeFSuccessed: $ret")
                    val currentActivity = mainViewModel.activity.value
                    currentActivity?.runOnUiThread {
                        // As on the button path, the route reads the field's current value at
                        // callback time and trims it.
                        navController.navigate(Screen.VerifyPhoneCode.createRoute(phone.trim())){

                        }
                    }
                }

                override fun getCodeFailed(errCode: Int, errMsg: String) {
                    Log.d(
                        "UMengVerifyHelper",
                        "getCodeFailed: ${errCode}, $errMsg"
                    )

                    // If the activity is null, the Toast is skipped; otherwise the message shows
                    // the same error code as the button path.
                    val currentActivity = mainViewModel.activity.value
                    currentActivity?.runOnUiThread {
                        Toast.makeText(
                            mainViewModel.activity.value,
                            "获取验证码失败: ${errCode}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }
}

/**
 * Draws a modal consent overlay when show is true and emits nothing otherwise. Tapping the dimmed
 * overlay calls onDismiss. The button is wired directly to onConfirm, so the caller decides what
 * agreeing does, including whether to hide the overlay.
 */
@Composable
fun PrivacyAlert(
    show: Boolean,
    navController: NavHostController,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // The remembered interaction source lives inside this branch. It is created anew each time the
    // alert reappears.
    if (show) {

        // Passing this source with a null indication makes the scrim clickable without showing a
        // ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // The scrim fills the whole space. The clickable modifier is applied before the
        // background, and the content is centred.
        Box (
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss
                )
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // The card is a child of the column, so it is centred horizontally. The scrim's Center
            // alignment centres it vertically.
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The card has a fixed 300 by 300 dp size. Content taller than this, such as
                // longer translated text, is not given extra room.
                Box (
                    modifier = Modifier
                        .width(300.dp)
                        .height(300.dp)
                        .background(
                            color = MaterialTheme.colorScheme.onPrimary,
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.TopCenter,
                ) {

                    // This inner box matches the card's 300 dp height, so its column starts at the
                    // card's top edge.
                    Box (
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(300.dp),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        Column (
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // This spacer, the two below it and the fixed card height together
                            // position the button near the bottom of the card.
                            Spacer(modifier = Modifier.size(48.dp))

                            // 提示语
                            Text(
                                modifier = Modifier.padding(horizontal = 4.dp),
                                text = stringResource(R.string.AgreePrivacy),
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                style = MaterialTheme.typography.bodyLarge,
                            )

                            // The 16 dp gap separates the prompt from the policy links.
                            Spacer(modifier = Modifier.size(16.dp))

                            // 隐私协议 隐私政策
                            OperatorPrivacyPolicyText(navController)

                            // The 64 dp gap places the confirm button below the links. Enlarging
                            // any of these spacers can push the button past the card's 300 dp
                            // height.
                            Spacer(modifier = Modifier.size(64.dp))

                            // 同意并继续
                            NormalButton (
                                modifier = Modifier
                                    .width(200.dp)
                                    .height(46.dp),
                                text = stringResource(R.string.AgreenAndContinue),
                                style = MaterialTheme.typography.bodyLarge,
                                click = onConfirm
                            )
                        }
                    }

                }
            }
        }
    }
}
