/*
 * Renders an account-deletion screen: a top bar, a fixed list of deletion notices, and a consent
 * checkbox that gates a confirm button. DeleteUserScreen reads the status and navigation bar
 * heights from MainViewModel and turns them into padding. It then stacks TopBar, ContentPanel and
 * OperationPanel in that order. The only mutable state is the consent flag held inside
 * OperationPanel.
 */
package app.ui.deleteuser

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.TopBar
import app.ui.components.YcCheckbox as showYcCheckbox
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Shows static warning text; every string is a literal, so nothing here reacts to view-model
 * state.
 */
@Composable
fun ContentPanel(mainViewModel: MainViewModel) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The intro uses bodyLarge while the numbered items use bodyMedium, and each item's \n
        // separates its heading from its detail line.
        Text("注销账号是不可恢复的操作，在您提交注销申请前，请先确认以下信息", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.height(16.dp))
        Text("1. 账号内财产相关\n注销后，账号内金币等财产将被清零，请您务必知晓并确认，没有待结算资金问题。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Text("2. 账号相关信息将被清空\n个人资料和历史信息(包括头像、昵称、观看历史等)将被清空。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Text("3. 已订购产品将视为自动放弃\n该账号已购买的会员等产品将视为自动放弃。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Text("4. 客服电话\n如果对您个人的账号资产有疑问，请拨打官方客服电话:xxxxxx。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Text("5. 账号注销后无法找回\n账号注销后，即使您使用相同的手机号再次注册，依旧无法找回之前的账号信息，会以新的用户身份进行登录。", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun OperationPanel(mainViewModel: MainViewModel, navController: NavHostController) {
    // Held with remember, so it starts false whenever OperationPanel enters composition, and the
    // confirm button starts disabled each time.
    var checked by remember { mutableStateOf(false) }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier
            .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Arguments are passed by position, so their order must match YcCheckbox's parameter
            // list; the callback stores the new state, which recomposes the Button below with the
            // updated enabled flag.
            showYcCheckbox(checked, { newCheckState ->
                checked = newCheckState
            }, 16.dp, CircleShape, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onTertiaryContainer)
            Spacer(modifier = Modifier.width(8.dp))
            Text("我已阅读并同意以上注销须知", color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.bodyMedium)
        }
        // enabled mirrors checked: ticking the box sets it true and enables the button, and
        // unticking disables it again.
        Button(onClick = ({

        }),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),enabled = checked
        ) {
            Text("确认注销", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

@Composable
fun DeleteUserScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Both heights are read once per composition and may be null; the padding below treats null as
    // 0.dp.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        // For example, a statusBarHeight of 24 and a null navigationBarHeight give 24.dp top and
        // 0.dp bottom padding, keeping the content clear of the system bars.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = if (statusBarHeight != null) statusBarHeight.dp else 0.dp, end = 0.dp, bottom = if (navigationBarHeight != null) navigationBarHeight.dp else 0.dp)) {
            // Title string resource of this screen
            TopBar(stringResource(2131623972), navController)
            // The panels sit in a plain non-scrolling Column, so their order here fixes the
            // on-screen order below the top bar.
            ContentPanel(mainViewModel)
            OperationPanel(mainViewModel, navController)
        }
    }
}
