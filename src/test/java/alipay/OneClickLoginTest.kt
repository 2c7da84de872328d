package alipay

import android.content.Context
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** One-click sign-in from the profile tab; the splash made LoginVerifyHelper, the carrier takes the SIM's number. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OneClickLoginTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    @Test
    fun theLoginButtonSignsInWithTheSimsNumber() {
        val sim = shadowOf(compose.activity.getSystemService(TelephonyManager::class.java))
        sim.setReadPhoneStatePermission(true)
        sim.setLine1Number("13800000020")
        compose.consentAndAwaitTab(R.string.global_nav_label_5)
        val vm = compose.activity.mainViewModel
        compose.await { vm.resultLiveData.value == true }
        compose.onNodeWithText(compose.activity.getString(R.string.global_nav_label_5)).performClick()
        compose.onNodeWithText("立刻登录").performClick()
        compose.await { compose.shown("用户0020") }
        assertEquals(UserOnlineStatusEnum.LOGIN.value, vm.user.value!!.online)
        compose.await { vm.isLoading.value == false }
    }
}
