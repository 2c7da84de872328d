package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.theme.AppColors
import com.mivorio.lwatch.navigation.Screen

/** What a list shows while it has nothing yet. */
object Placeholder {
    @Composable
    fun showPlaceholder() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("暂无内容", color = AppColors.promptTextColor, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun Placeholder() = Placeholder.showPlaceholder()

/** The bar over the home screen that asks a signed-out user to sign in for the new-user red envelope. */
@Composable
fun redEnvelopeLogin(navController: NavController) {
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        Row(
            Modifier.fillMaxWidth().background(Color(0xE6000000), RoundedCornerShape(24.dp)).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("登录领取新人红包", color = Color.White, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            NormalButton(modifier = Modifier.height(32.dp), text = "立即登录") { navController.navigate(Screen.WxLogin.route) }
        }
    }
}

/** A ring filled to [percent] (0..100) with the number in its middle. */
@Composable
fun CircularProgressIndicatorWithPercentage(percent: Float) {
    Box(contentAlignment = Alignment.Center) {
        CircularProgressIndicator(progress = { percent / 100f }, color = AppColors.progressColor, trackColor = AppColors.progressTrackColor)
        Text("${percent.toInt()}%", style = MaterialTheme.typography.bodySmall)
    }
}
