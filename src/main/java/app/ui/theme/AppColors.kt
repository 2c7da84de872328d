package app.ui.theme

import androidx.compose.ui.graphics.Color
import com.mivorio.lwatch.ui.theme.Brand5
import com.mivorio.lwatch.ui.theme.Fill1Light
import com.mivorio.lwatch.ui.theme.Grey8
import com.mivorio.lwatch.ui.theme.orange5
import com.mivorio.lwatch.ui.theme.text1Light
import com.mivorio.lwatch.ui.theme.text3Light

/** The colours the screens and components name; theme.AppColors, utils.AppColors and fe.AppColors are this object. */
object AppColors {
    val primary = Brand5
    val accent = Brand5
    val accentColor = Brand5
    val inputAccentColor = Brand5
    val secondary = Color(0xFFFFD8B0)
    val pressedSecondary = Color(0xFFFFB570)
    val surface = Fill1Light
    val primaryText = text1Light
    val bodyText = Grey8
    val promptTextColor = text3Light
    val fontFirst = text1Light
    val ButtonText = Color.White
    val highlight = Color(0x33FF7A1A)
    val coinColor = orange5
    val coinText = orange5
    val AnimatedTextColor = orange5
    val ClaimedText = text3Light
    val barColor = Brand5
    val FlatAccentMint = Color(0xFF3DDC97)
    val progressTrackColor = Color(0xFFEEEEEE)
    val progressColor = orange5
    val treasureClosedLabel = Color(0xFFE53935)
    val treasureOpenLabel = Color(0xFF9E9E9E)
    val panelBackground = Color(0xFFFFF4E8)
    val headerBackground = Color(0xFFFFE3C4)
    val inactiveColor = Color(0xFFBDBDBD)
    val itemBackground = Color.White
    val doneItemBackground = Color(0xFFFFD8B0)
    val todayText = Brand5
    val dayText = Grey8
    val missedBadge = Color(0xFF9E9E9E)
}

typealias AppColor = AppColors

/** Colours of the reward toast: white text on a dark, half-clear panel. */
val RewardTextColor = Color.White
val ToastBackgroundColor = Color(0xFF000000)
