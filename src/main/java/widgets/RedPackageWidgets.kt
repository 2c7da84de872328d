package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The red packet filling while the drama plays (the round's watch progress, 0 to 1). */
@Composable
fun CoinsProgress(mainViewModel: MainViewModel) {
    val progress by mainViewModel.redPackageProgress.observeAsState(0f)
    Box(Modifier.size(64.dp), contentAlignment = Alignment.Center) {
        RedPackageMask()
        CircularProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxSize(), color = Color(0xFFFFC107))
    }
}

/** The red packet itself, under its progress ring or its opening animation. */
@Composable
fun RedPackageMask() {
    Box(Modifier.size(48.dp).background(Color(0xFFE53935), CircleShape))
}

/** The coins the opened packet gives. */
@Composable
fun RedPackageCoins(coins: String) {
    Text("+$coins", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
