package app.ui.splash

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/** The consent dialog's summary of what the app collects and why (the agreements' links follow it). */
@Composable
fun PrivacyPolicyItem(navController: NavController) {
    Text(
        "为了向您提供短剧播放、福利奖励和账号服务，我们会在您同意后收集设备标识、网络状态等必要信息，" +
            "并接入广告、推送和统计服务。您可以在设置中管理授权，也可以随时注销账号。",
        modifier = Modifier.padding(horizontal = 8.dp),
        color = Color.DarkGray,
        fontSize = 14.sp,
    )
}
