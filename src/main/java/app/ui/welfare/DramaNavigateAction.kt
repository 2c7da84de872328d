/*
 * Navigates with the given NavController when invoked. The route depends only on whether the
 * stored DJXDrama is null.
 */
package app.ui.welfare

import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.navigation.Screen
import unnamed.appendTwoStrings
import app.ui.welfare.NavOptionsLambda.Companion.NAV_1
import app.ui.welfare.NavOptionsLambda.Companion.NAV_2

/**
 * 短剧点击跳转：有剧集时进入播放器，否则进入剧场页面
 */
class DramaNavigateAction (
    private val reward: DJXDrama?,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // A non-null drama always opens the player route with the fixed suffix /0/0 under NAV_1.
        // None of the drama's fields are read.
        reward?.apply {
            // 跳转到播放器页面
            navController.navigate(appendTwoStrings(StringBuilder(), Screen.Player.route, "/0/0"),
                NAV_1
            )
        }
            ?: navController.navigate(Screen.PlayGround.route, NAV_2)
    }
}
