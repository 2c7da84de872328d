/*
 * Shows the phone-verification step. It reads the target phone from the current back-stack entry's
 * "phone" argument, collects a typed code and shows one of three bottom buttons. A remembered send
 * time drives a 60-second resend cooldown, which a coroutine loop recomputes into timeRemaining
 * once per second. Typing any code shows a confirm button whose handler comes from clickHandler.
 * With an empty field, the button is either a live resend action or a disabled countdown.
 */
package app.ui.verifyphone

import androidx.compose.foundation.Image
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.components.NormalButton
import app.ui.components.NormalButtonDisable
import app.ui.eatsubsidy.clickHandler
import app.ui.theme.AppColors
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay

@Composable
fun VerifyPhoneCodeScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
) {
    var showIncorrectCodeNotification = remember { mutableStateOf(false) }
    val code = remember { mutableStateOf("") }
    val backStackEntry = navController.currentBackStackEntryAsState()
    // A missing back-stack entry or argument yields an empty string, which is then both displayed
    // and passed to the send and confirm calls.
    val targetPhone = backStackEntry.value?.arguments?.getString("phone") ?: ""
    // Null until the first resend tap; it then holds the time returned by sendSmsForLogin, which
    // starts the 60-second window.
    var lastSendCodeTime = remember  { mutableStateOf<LocalDateTime?>(null) }
    // Computed once at first composition, when lastSendCodeTime is still null, so it starts at 0
    // and the resend button shows immediately. Later values come only from the loop below.
    var timeRemaining = remember {
        val addOneMinute = lastSendCodeTime.value?.plusSeconds(60)
        val currentTime = LocalDateTime.now()
        val duration = if (addOneMinute != null && addOneMinute.isAfter(currentTime)) {
            java.time.Duration.between(currentTime, addOneMinute).seconds
        } else {
            0L
        }
        mutableStateOf(duration)
    }
    // Keyed on Unit, so the loop starts once when the screen enters composition and is cancelled
    // when it leaves. It rereads lastSendCodeTime on each tick, so a new send is picked up within
    // about a second.
    LaunchedEffect(Unit) {
        while (true) {
            // 刷新剩余时间
            val startTime = lastSendCodeTime.value
            val currentTime = LocalDateTime.now()
            val endTime = startTime?.plusSeconds(60)
            timeRemaining.value = if (endTime != null && endTime.isAfter(currentTime)) {
                // Whole seconds, truncated: a send at 12:00:00 with the current time 12:00:20.5
                // gives an end of 12:01:00 and a value of 39.
                Duration.between(currentTime, endTime).seconds
            } else {
                0L
            }
            delay(1000) // 每秒更新一次
        }
    }

    Box(Modifier
        .fillMaxSize()) {}
    Image(painterResource(id = R.drawable.background), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
        Spacer(modifier = Modifier
            .height(108.dp))
        val painter: Painter = painterResource(id = R.drawable.verify_phone)
        Image(painter, contentDescription = null, modifier = Modifier.size(68.dp), contentScale = ContentScale.Crop)
        Spacer(modifier = Modifier.size(16.dp))
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.verify_phone_title), style=MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(horizontal= 4.dp), color = AppColors.primaryText)
        }
        Spacer(modifier = Modifier.height(32.dp))
        Text(text = targetPhone, style=MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(horizontal = 4.dp), color = AppColors.primaryText)
        Spacer(modifier = Modifier.size(16.dp))
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Every edit is stored unfiltered, and any non-empty text switches the bottom button
            // to confirm.
            TextField(code.value, { code.value = it }, singleLine= true, placeholder = { Text(text = "请输入验证码") },
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = AppColors.accent,
                    focusedIndicatorColor = AppColors.accent,
                    unfocusedIndicatorColor = AppColors.accent,
                    focusedPlaceholderColor = AppColors.accent,
                    unfocusedPlaceholderColor = AppColors.accent,
                    disabledPlaceholderColor = AppColors.accent,
                    errorPlaceholderColor = AppColors.accent,
                    focusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    errorTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    disabledTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    unfocusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ), modifier = Modifier.fillMaxSize())
        }
        Spacer(modifier = Modifier.size(32.dp))
        // Order matters here: a non-empty code takes precedence over the cooldown, so confirm
        // shows even mid-countdown. Clearing the field brings back the resend button or the
        // countdown.
        if (code.value != "") {
            // The click action is whatever clickHandler builds from the code state, the navigation
            // controller, the view model and the phone.
            NormalButton(text = stringResource(id = R.string.btn_text_confirm),
                onClick = clickHandler(code, navController, mainViewModel, targetPhone),
                textStyle = MaterialTheme.typography.bodyLarge, modifier = Modifier
                    .width(200.dp)
                    .height(56.dp))
        } else if (timeRemaining.value <= 0) {
            NormalButton(text = "重新发送",
                onClick = { lastSendCodeTime.value = mainViewModel.sendSmsForLogin(context = mainViewModel.appContext,targetPhone)},
                textStyle = MaterialTheme.typography.bodyLarge, modifier = Modifier
                    .width(200.dp)
                    .height(56.dp))
        } else {
            // The seconds are zero-padded to two digits before the suffix, so 39 reads "39 " and 5
            // reads "05 ".
            val remainingSec = timeRemaining.value % 60
            NormalButtonDisable(text = String.format("%02d ", remainingSec) + "秒后重新发送",
                modifier = Modifier.height(56.dp))
        }

    }
}
