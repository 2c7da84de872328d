/*
 * Builds a phone-number login screen in Jetpack Compose. It has a number field, a phone login
 * button, a WeChat login button, an agreement checkbox with policy links, a loading overlay and an
 * agreement dialog. InputPhoneScreen creates every piece of screen state as a remembered
 * MutableState. It hands those objects, not their values, to ComposeCallbacks, InputPhoneContent
 * and AppUtils, so those callees can change what the screen shows. PrivacyAlert is a separate
 * full-screen overlay that composes nothing unless its show flag is true, and it reports taps only
 * through its onDismiss and onConfirm lambdas.
 */
package action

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.ComposeCallbacks
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.theme.AppColors
import app.ui.components.ColorButton
import app.ui.components.NormalButton
import app.ui.components.showLoginPrivacyPolicyText as PrivacyPolicyLinks

@Composable
fun InputPhoneScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Each flag below is held with remember, not rememberSaveable, so it survives recomposition
    // but is reset when the screen leaves composition or the activity is recreated.
    val refreshFlag = remember {
        mutableStateOf(false)
    }
    // Holds the raw typed text; nothing here filters digits or limits length, because the
    // TextField writes every edit straight into it.
    val inputPhone = remember {
        mutableStateOf("")
    }
    val showPrivacyDialog = remember {
        mutableStateOf(false)
    }
    // Starts empty and is only handed to onWeixinLogin and InputPhoneContent; no code in this
    // composable writes it.
    val weixinCode = remember {
        mutableStateOf("")
    }
    // Starts false, so the agreement box is unchecked each time the screen is freshly composed;
    // both login paths and the agreement dialog receive this state.
    val isAgreementChecked = remember {
        mutableStateOf(false)
    }
    // Gates the AlertDialog further down; this composable only clears it on dismiss, so opening it
    // is left to the callees it is passed to.
    val showAgreementDialog = remember {
        mutableStateOf(false)
    }
    // Passed to both login callbacks and InputPhoneContent, but this composable never displays it.
    val message = remember {
        mutableStateOf("")
    }
    val showLoading = remember {
        mutableStateOf(false)
    }
    // Read once per composition and captured by the button lambdas;
    // LocalSoftwareKeyboardController.current is nullable, so keyboardController may be null.
    val context= LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier.fillMaxSize()) {
    }
    // ContentScale.Crop keeps the image's aspect ratio and cuts off the overflow instead of
    // stretching it to the screen.
    Image(
        painter = painterResource(id = R.drawable.state_background1),
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize(),
        contentDescription = null,
    )
    // The 16dp side padding here plus the 8dp on each row leaves the input field 24dp from the
    // screen edges.
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Fixed 108dp top offset, not scaled to screen height, so short screens push the lower
        // buttons closer to the bottom.
        Spacer(modifier = Modifier.height(108.dp))

        //显示LOGO
        Image(
            painter = painterResource(R.drawable.logo_1),
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(68.dp),
            contentDescription = null)
        Spacer(modifier = Modifier.size(16.dp))
        //显示一个文字，提示用户输入手机号
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).clip(RoundedCornerShape(4.dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = R.string.input_phone_number),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = AppColors.promptTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(modifier = Modifier.size(32.dp))
        //一个输入框，输入手机号
        Row(
            modifier = Modifier.fillMaxWidth().height(68.dp).padding(horizontal = 8.dp).clip(RoundedCornerShape(4.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // fillMaxSize makes the field take the row's fixed 68dp height.
            TextField(
                value = inputPhone.value,
                onValueChange = { inputPhone.value=it },
                modifier = Modifier.fillMaxSize(),
                placeholder = { Text(text = stringResource(id = R.string.input_phone_number)) },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    unfocusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    disabledTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    errorTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = AppColors.inputAccentColor,
                    focusedIndicatorColor = AppColors.inputAccentColor,
                    unfocusedIndicatorColor = AppColors.inputAccentColor,
                    focusedPlaceholderColor = AppColors.inputAccentColor,
                    unfocusedPlaceholderColor = AppColors.inputAccentColor,
                    disabledPlaceholderColor = AppColors.inputAccentColor,
                    errorPlaceholderColor = AppColors.inputAccentColor
                )
            )
        }
        Spacer(modifier = Modifier.size(32.dp))

        // The button itself checks nothing: agreement, number validity and navigation are all left
        // to onPhoneLogin, which receives the live states it may update.
        NormalButton(modifier = Modifier.width(250.dp).height(46.dp), text = stringResource(id = R.string.phone_login), style = MaterialTheme.typography.bodyLarge, onClick = {
            ComposeCallbacks.onPhoneLogin(context, keyboardController,message,inputPhone,isAgreementChecked, mainViewModel, navController, showAgreementDialog)
        })

        Spacer(modifier = Modifier.size(32.dp))
        //微信登录
        ColorButton(
            modifier = Modifier.width(250.dp).height(46.dp),
            text = "微信登录",
            color1 = Color(0xFF1AAD19),
            color2 = Color(0xFF148C13),
            style = MaterialTheme.typography.bodyLarge,
            onClick = {
                ComposeCallbacks.onWeixinLogin(
                    showLoading, context, mainViewModel, navController, message,
                    isAgreementChecked, weixinCode, showAgreementDialog
                )
            },

        )
        Spacer(modifier = Modifier.size(32.dp))
        //同意协议的勾
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The only control in this file that sets the agreement flag directly from user input.
            Checkbox(checked = isAgreementChecked.value, onCheckedChange = {
                isAgreementChecked.value=it
            })
            Spacer(modifier = Modifier.width(8.dp))
            //显示隐私政策
            PrivacyPolicyLinks(navController = navController)
        }
    }
    // Always composed, but draws only while showPrivacyDialog is true; its confirm goes straight
    // to AppUtils.loginWithPhone with the typed number and does not clear showPrivacyDialog.
    PrivacyAlert(show = showPrivacyDialog.value, navController = navController, onDismiss = {
        showPrivacyDialog.value=false
    }, onConfirm = { AppUtils.loginWithPhone(inputPhone,mainViewModel, navController) })
    // zIndex(1f) lifts the dimmed spinner above siblings at the default zIndex in the same parent
    // while a login is in progress.
    if (showLoading.value) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .zIndex(1f),
            contentAlignment = Alignment.Center)
        {
            CircularProgressIndicator(color = Color.White, strokeWidth = 4.dp)
        }
    }
    // The confirmButton slot holds InputPhoneContent with all screen states, so the dialog's
    // button content and its effect are defined there; back press or an outside tap only clears
    // the flag.
    if (showAgreementDialog.value){
        AlertDialog(
            onDismissRequest = {showAgreementDialog.value=false},
            confirmButton = {
                InputPhoneContent(context,
                    showAgreementDialog,
                    showLoading,
                    isAgreementChecked,
                    message,
                    inputPhone,
                    weixinCode,
                    navController,
                    mainViewModel)
            },
            title = { Text(text = stringResource(id = R.string.agreement_dialog_title)) },
            text = { Text(text = stringResource(id = R.string.agreement_dialog_text)) }

        )
    }

}

//显示协议同意的对话框
@Composable
fun PrivacyAlert(show:Boolean,navController: NavHostController,
                 onDismiss:()->Unit,onConfirm:()->Unit){
    // With show false this composes nothing, so the parent controls visibility entirely through
    // the flag.
    if (show){
        //显示提示
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, null, onClick = { onDismiss() })
            .background(Color(0x80000000).copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center){
            Column(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // Fixed 300 by 300dp card with 16dp rounded corners, independent of screen size or
                // text length.
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .height(300.dp)
                        .background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Same height as the card with zero padding, so it just fills the card and
                    // pins the content to the top center.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(300.dp)
                            .padding(horizontal = 0.dp, vertical = 0.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                            //显示一个提示语
                            Spacer(modifier = Modifier.height(48.dp))
                            Text(
                                text = stringResource(id = R.string.privacy_prompt),
                                modifier = Modifier.padding(horizontal = 4.dp),
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Spacer(modifier = Modifier.height(16.dp))

                            //显示用户协议与隐私协议
                            PrivacyPolicyLinks(navController = navController)
                            //同意并登陆按钮
                            Spacer(modifier = Modifier.height(64.dp))
                            // Only calls onConfirm; the overlay stays until the caller turns show
                            // false.
                            NormalButton(modifier = Modifier.width(200.dp).height(46.dp), text = stringResource(id = R.string.agree_and_login), style = MaterialTheme.typography.bodyLarge, onClick = { onConfirm() })
                        }



                    }
                }
            }
        }
    }
}
