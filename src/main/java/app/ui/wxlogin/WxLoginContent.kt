/*
 * Lays out two stacked buttons in a full-width column, each 80% of the width and centered. The
 * first runs WxLoginAction in mode 1, which logs in with pendingCodeState. The second is grey and
 * hands agreedState and the value 6 to FlagSetterLambda. Both handlers act on the caller's state
 * objects, so they share the values the action reads and writes.
 */
package app.ui.wxlogin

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

import app.ui.welfare.FlagSetterLambda

import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Holds no MutableState of its own; it only wires the caller's states into the two buttons.
 */
@Composable
fun WxLoginContent(
    agreedState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    context: Context,
    viewModel: MainViewModel,
    navController: NavHostController,
    wxCodeState: MutableState<Any?>,
    pendingCodeState: MutableState<Any?>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A new WxLoginAction is built on each recomposition, unlike the remembered handler of the
        // second button.
        Button(
            onClick = WxLoginAction(
                loadingState = loadingState,
                context = context,
                viewModel = viewModel,
                navController = navController,
                agreedState = agreedState,
                wxCodeState = wxCodeState,
                pendingCodeState = pendingCodeState,
                mode = 1
            ),
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(56.dp)
                .padding(horizontal = 0.dp, vertical = 4.dp),
            content = WxLoginButtonContents.primaryButtonContent
        )
        // remember keyed on agreedState keeps one FlagSetterLambda across recompositions and
        // rebuilds it only when a different state object is passed. This button sets no height,
        // unlike the 56 dp of the first.
        Button(
            onClick = remember(agreedState) { FlagSetterLambda(agreedState, 6) },
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(horizontal = 0.dp, vertical = 4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
            content = WxLoginButtonContents.secondaryButtonContent
        )
    }
}
