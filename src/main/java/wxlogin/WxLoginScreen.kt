package wxlogin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.ColorButton
import app.ui.components.showLoginPrivacyPolicyText
import app.ui.wxlogin.WxLoginAction
import app.ui.wxlogin.WxLoginContent
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * The WeChat sign-in page (route wxLogin): its button signs in through WeChat once the agreement
 * is ticked (WxLoginAction mode 0), else the agreement dialog asks first (WxLoginContent).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun wxLoginScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val agreed = remember { mutableStateOf<Any?>(false) }
    val loading = remember { mutableStateOf(false) }
    val wxCode = remember { mutableStateOf<Any?>("") }
    val showAgreement = remember { mutableStateOf<Any?>(false) }
    Image(painterResource(R.drawable.state_background1), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(108.dp))
        Image(painterResource(R.drawable.logo_1), null, Modifier.size(68.dp), contentScale = ContentScale.Crop)
        Spacer(Modifier.height(64.dp))
        ColorButton(
            modifier = Modifier.width(250.dp).height(46.dp), text = stringResource(R.string.wx_login),
            color1 = Color(0xFF1AAD19), color2 = Color(0xFF148C13), style = MaterialTheme.typography.bodyLarge,
            onClick = WxLoginAction(loading, context, mainViewModel, navController, agreed as MutableState<Boolean>, wxCode, showAgreement, 0)
        )
        Spacer(Modifier.height(32.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = agreed.value == true, onCheckedChange = { agreed.value = it })
            showLoginPrivacyPolicyText(navController)
        }
    }
    if (showAgreement.value == true) {
        AlertDialog(
            onDismissRequest = { showAgreement.value = false },
            confirmButton = { WxLoginContent(showAgreement as MutableState<Boolean>, loading, context, mainViewModel, navController, agreed, wxCode) },
            title = { Text(stringResource(R.string.agreement_dialog_title)) },
            text = { Text(stringResource(R.string.agreement_dialog_text)) }
        )
    }
    if (loading.value) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color.White)
        }
    }
}
