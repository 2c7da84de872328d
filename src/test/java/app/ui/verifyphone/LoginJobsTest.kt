package app.ui.verifyphone

import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import app.ui.eatsubsidy.clickHandler
import app.ui.wxlogin.WxLoginAction
import backend.BackendStandIn
import backend.SmsGateway
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.DeviceInfo
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** Jobs 21 and 22: SMS-code sign-in through the verify screen's handlers, WeChat sign-in through its button's action. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val backend = BackendStandIn()
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var vm: MainViewModel
    private lateinit var nav: NavHostController

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        vm = activity.mainViewModel
        nav = NavHostController(activity)
        val d = "x"
        // The device's open id, as OaidHelper keeps it.
        activity.getSharedPreferences("AppPrefs", 0).edit().putString("unique_id", "device-7").commit()
        vm.deviceInfoLiveData.value = DeviceInfo("device-7", d, d, d, d, d, d, d, d, d, d, d, d, d, d, d, d)
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) { read() ?: run { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return read()!!
    }

    @Test
    fun theCodeSentToThePhoneSignsItIn() {
        val phone = "13800000007"
        val sentAt = mutableStateOf<LocalDateTime?>(null)
        UMSMS.getVerificationCode(phone, "SMS_468340396", GetCodeListener(sentAt, vm))
        assertNotNull(sentAt.value)
        val code = SmsGateway.inbox(phone)!!
        // A wrong code is refused and the field cleared; the right one signs the phone in.
        val typed = mutableStateOf("9$code")
        clickHandler(typed, nav, vm, phone)()
        assertEquals("", typed.value)
        typed.value = code
        clickHandler(typed, nav, vm, phone)()
        assertEquals(phone, awaitValue { vm.userLiveData.value?.phone })
        awaitValue { activity.getSharedPreferences("AppPrefs", 0).getString("access_token", null) }
    }

    @Test
    fun aNewCodeWithinAMinuteOrAMalformedPhoneIsRefused() {
        val sentAt = mutableStateOf<LocalDateTime?>(null)
        UMSMS.getVerificationCode("1380000000", "SMS_468340396", GetCodeListener(sentAt, vm))
        assertNull(sentAt.value)
        UMSMS.getVerificationCode("13800000008", "SMS_468340396", GetCodeListener(sentAt, vm))
        val first = sentAt.value
        sentAt.value = null
        UMSMS.getVerificationCode("13800000008", "SMS_468340396", GetCodeListener(sentAt, vm))
        assertNotNull(first)
        assertNull(sentAt.value)
    }

    @Test
    fun weChatSignsInWithTheCodeItHandsBack() {
        val loading = mutableStateOf(false)
        val agreed = mutableStateOf(true)
        @Suppress("UNCHECKED_CAST")
        val wxCode = mutableStateOf<Any?>("") as MutableState<Any?>
        WxLoginAction(loading, activity, vm, nav, agreed, wxCode, mutableStateOf(null), 0)()
        val user = awaitValue { vm.userLiveData.value }
        awaitValue { user.takeIf { !loading.value } }
        assertEquals(user.id, activity.getSharedPreferences("AppPrefs", 0).getString("user_id", null))
    }
}
