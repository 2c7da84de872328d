/*
 * Builds a privacy-policy consent screen: a welcome title, a height-capped scrollable list, a row
 * of policy links, and two full-width buttons stacked vertically. The list content comes from
 * MultiActionLambda built with navController, and the links come from PrivacyPolicyLinks with the
 * same controller. The accept button's click goes to MainViewModelAction with the view model, and
 * the other button's click goes to ActivityCloseAction with the activity. The composable holds no
 * state of its own; everything it shows or does depends on these helpers and its three parameters.
 */
package app.ui.splash

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.callbacks.MultiActionLambda
import app.ui.components.MainViewModelAction
import app.ui.components.PrivacyPolicyLinks
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun PrivacyPolicyContent(
    navController: NavController,
    viewModel: MainViewModel,
    activity: Activity
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "欢迎使用洋葱剧场",
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color.Black,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.height(16.dp))


        // heightIn caps the list at 240dp, so longer content scrolls inside it instead of pushing
        // the links and buttons further down.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .heightIn(max = 240.dp),
            content = MultiActionLambda(navController, 9)
        )

        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically, // 垂直居中
            horizontalArrangement = Arrangement.Center // 水平居中
        ) {
            // This runs inside the Row's scope, so whatever it emits is laid out horizontally and
            // centred by the Row's arrangement.
            PrivacyPolicyLinks.showPrivacyPolicyText(navController)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            horizontalAlignment = Alignment.CenterHorizontally, // 水平居中
            verticalArrangement = Arrangement.Center // 垂直居中
        ) {
            Button(
                onClick = MainViewModelAction(8, viewModel),
                modifier = Modifier.fillMaxWidth()
            ) {
                // The Button content lambda supplies the RowScope that ComposableButtonText
                // requires.
                ComposableButtonText(0)
            }
            Button(
                onClick = ActivityCloseAction(activity, 9),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White.copy(alpha = 0f),
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                ComposableButtonText(1)
            }
        }
    }
}
