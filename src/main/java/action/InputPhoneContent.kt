/*
 * Lays out two stacked, horizontally centered buttons at 80% width. The first hands every state
 * holder it receives to a SendCodeAction. On click, that action clears the error flag, marks
 * sending, and then either requests an SMS code or starts the WeChat path, depending on
 * loginTypeState. The second button only resets errorState.
 */
package action

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
internal fun InputPhoneContent(
    context: Context,
    errorState: MutableState<Boolean>,
    agreementState: MutableState<Boolean>,
    sendingState: MutableState<Boolean>,
    loginTypeState: MutableState<*>,
    phoneText: MutableState<String>,
    pendingValue: MutableState<*>,
    navController: NavHostController,
    viewModel: MainViewModel
) {
    // 按钮区域
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A new SendCodeAction is built on each recomposition, unlike the remembered cancel lambda
        // below. It reads the holders' values only when clicked, so it always sees the current
        // phone text and login type.
        Button(
            onClick = SendCodeAction(
                context, agreementState, errorState, sendingState, loginTypeState,
                phoneText, pendingValue, navController, viewModel
            ),
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(56.dp)
                .padding(vertical = 4.dp),
            content = AGREE_LABEL
        )

        // Keyed on errorState, so the lambda is rebuilt only if a different holder is passed in.
        // Clicking sets the flag to false and leaves sending, agreement and the phone text
        // untouched.
        Button(
            onClick = remember(errorState) { { errorState.value = false } },
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(vertical = 4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
            content = CANCEL_LABEL
        )
    }
}
