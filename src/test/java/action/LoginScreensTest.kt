package action

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import backend.BackendStandIn
import backend.SmsGateway
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.navigation.NavGraphComposable29
import com.mivorio.lwatch.navigation.NavInputPhoneScreen
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 21 and 30 on their screens: the phone entry's rules, the deletion notice's. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val backend = BackendStandIn()

    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity
    private lateinit var vm: MainViewModel
    private lateinit var nav: NavHostController

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = activity.mainViewModel
        vm.activity.value = activity
        activity.getSharedPreferences("AppPrefs", 0).edit().putString("unique_id", "device-9").commit()
        activity.runOnUiThread {
            activity.setContent {
                nav = rememberNavController()
                NavHost(nav, Screen.Home.route) {
                    composable(Screen.Home.route) {}
                    composable(Screen.InputPhone.route) { NavInputPhoneScreen(nav, vm).invoke(this, it) }
                    composable(Screen.VerifyPhoneCode.route) {}
                    composable(Screen.DeleteUser.route) { NavGraphComposable29(nav, vm)(this, it) }
                }
            }
        }
        rule.waitForIdle()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun open(route: String) {
        activity.runOnUiThread { nav.navigate(route) }
        rule.waitForIdle()
    }

    @Test
    fun thePhoneGetsACodeOnceTheAgreementIsAccepted() {
        open(Screen.InputPhone.route)
        rule.onNode(hasSetTextAction()).performTextInput("13800000011")
        rule.onNodeWithText("手机号登录").performClick()
        rule.onNodeWithText("同意").performClick()
        rule.waitForIdle()
        assertEquals(6, SmsGateway.inbox("13800000011")!!.length)
        assertEquals("13800000011", nav.currentBackStackEntry?.arguments?.getString("phone"))
    }

    @Test
    fun anEmptyOrShortPhoneGetsNoCode() {
        open(Screen.InputPhone.route)
        rule.onNodeWithText("手机号登录").performClick()
        rule.onNodeWithText("服务协议及隐私保护").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextInput("1380000")
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("手机号登录").performClick()
        rule.waitForIdle()
        assertNull(SmsGateway.inbox("1380000"))
        assertEquals(Screen.InputPhone.route, nav.currentDestination?.route)
    }

    @Test
    fun deletionIsConfirmedOnlyOnceTheNoticeIsAcknowledged() {
        open(Screen.DeleteUser.route)
        rule.onNodeWithText("注销账号").assertExists()
        rule.onNodeWithText("确认注销").assertIsNotEnabled()
        rule.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("确认注销").assertIsEnabled()
    }
}
