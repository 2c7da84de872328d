package app.network

import android.os.Looper
import android.util.Base64
import app.home.ExchangeKeyCoroutine
import app.home.TwoTokenApiCall
import app.home.TwoTokenApiCallB
import backend.CarrierGateway
import backend.SmsGateway
import backend.WeChatGateway
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.data.model.UserOptLogType
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.viewmodel.MainViewModelEvent
import com.mivorio.risk.CryptoUtils
import com.mivorio.risk.RiskControlSDK
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The device account, the key exchange and the operation log, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    private val backend = BackendStandIn()
    private lateinit var vm: MainViewModel
    private lateinit var api: ApiService

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainViewModel
        api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun signIn(openId: String): String = runBlocking {
        vm.loginUser(api, User(uniqueId = openId))
        vm.getAppContext().getSharedPreferences("AppPrefs", 0).getString("user_id", null)!!
    }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) { read() ?: run { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return read()!!
    }

    @Test
    fun deviceUserIsSignedInSilentlyThenTheAppLoadsItsData() {
        val prefs = vm.getAppContext().getSharedPreferences("AppPrefs", 0)
        vm.loadingUserId(User(uniqueId = "device-9"))
        val id = awaitValue { prefs.getString("access_token", null)?.let { prefs.getString("user_id", null) } }
        // A later start finds the stored user and starts the app: welfare rules, ad settings, watch coins, sign-in week.
        vm.loadingUserId(User(uniqueId = "device-9"))
        awaitValue { vm.signList.value?.takeIf { vm.welfareSettingsLiveData.value != null && vm.adSetting.value != null && vm.watchCoinItem.value != null } }
        assertEquals(id, vm.userLiveData.value!!.id)
        assertNotNull(vm.loginStateLiveData.value)
        // Without a stored id the open id finds the user; the consent just given is logged once.
        prefs.edit().remove("user_id").remove("access_token").commit()
        vm.privacyConfirmLiveData.value = true
        vm.loadingUserId(User(uniqueId = "device-9"))
        awaitValue { backend.optLogsOf(id).firstOrNull() }
        assertEquals(UserOptLogType.CONFIRM_PRIVICY.value, backend.optLogsOf(id)[0].get("opt_type").asString)
        assertEquals(false, vm.privacyConfirmLiveData.value)
        assertEquals(id, prefs.getString("user_id", null))
    }

    @Test
    fun offlineTheWithdrawListAndALoginCodeFailWithoutACrash() {
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            backend.stop()
            vm.sendSmsForLogin(vm.getAppContext(), "13800000003")
            vm.reload(MainViewModelEvent.RELOAD_WITHDRAW_LIST)
            awaitValue { vm.withdrawLoadingLiveData.value?.takeIf { !it } }
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
    }

    @Test
    fun deviceUserSignsInOnceAndIsFoundAgain() = runBlocking {
        val id = signIn("device-1")
        assertEquals(id, signIn("device-1"))
        assertEquals(id, api.getUserIdByOpenId("device-1"))
        assertEquals(id, vm.loadCurrentUser(api, id))
        assertNull(api.getUserIdByOpenId("device-2"))
        assertNull(vm.loadCurrentUser(api, "999"))
    }

    @Test
    fun logoutEndsTheSessionAndForgetsTheUser() = runBlocking {
        val id = signIn("device-1")
        val prefs = vm.getAppContext().getSharedPreferences("AppPrefs", 0)
        val token = prefs.getString("access_token", null)
        vm.fetchLogout()
        repeat(300) { if (prefs.contains("access_token")) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UserOnlineStatusEnum.OFFLINE.value, vm.userLiveData.value!!.online)
        assertNull(prefs.getString("user_id", null))
        prefs.edit().putString("access_token", token).commit()
        vm.sendUserOptLog(UserOptLog(optType = UserOptLogType.SEARCH_MOVIE.value), api)
        assertTrue(backend.optLogsOf(id).isEmpty())
    }

    @Test
    fun phoneSignInNeedsACarrierTokenOrACheckedSmsCode() = runBlocking {
        val token = CarrierGateway.issueToken("13800000001")
        TwoTokenApiCall(vm, token, "device-1", api).execute()
        val user = vm.userLiveData.let { shadowOf(Looper.getMainLooper()).idle(); it.value!! }
        assertEquals("13800000001", user.phone)
        assertNull(vm.loginUmengPhone(token, "device-1", api)) // a token signs in once

        vm.sendSmsForLogin(vm.getAppContext(), "13800000002")
        val code = awaitValue { SmsGateway.inbox("13800000002") }
        TwoTokenApiCallB(vm, "13800000002", "device-2", api).execute()
        assertNull(vm.loginUmengCurrentPhone("13800000002", "device-2", api)) // not checked yet
        assertEquals(false, SmsGateway.check("13800000002", "x$code"))
        assertEquals(true, SmsGateway.check("13800000002", code))
        assertEquals("13800000002", vm.loginUmengCurrentPhone("13800000002", "device-2", api)!!.phone)
        assertNotNull(vm.getAppContext().getSharedPreferences("AppPrefs", 0).getString("access_token", null))
        Unit
    }

    @Test
    fun weChatCodeSignsInOnceAndOnlyWithTheAppsKeys() = runBlocking {
        val deviceUser = signIn("device-1")
        val code = WeChatGateway.authorize("YOUR_WEIXIN_APP_ID", "wx-open-1")
        assertNull(vm.loginWxAuth("YOUR_WEIXIN_APP_ID", "other", deviceUser, "device-1", code, api))
        val again = WeChatGateway.authorize("YOUR_WEIXIN_APP_ID", "wx-open-1")
        var signedIn: User? = null
        vm.loginWxAuth("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", deviceUser, "device-1", again) { signedIn = it }
        assertEquals(deviceUser, awaitValue { signedIn }.id)
        assertNull(vm.loginWxAuth("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", deviceUser, "device-1", again, api))
        // The WeChat account now belongs to that user, whichever device signs in with it.
        val third = WeChatGateway.authorize("YOUR_WEIXIN_APP_ID", "wx-open-1")
        assertEquals(deviceUser, vm.loginWxAuth("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", "", "device-2", third, api)!!.id)
    }

    @Test
    fun tokenNeedsTheAppCredentialsAndTheUsersOpenId() = runBlocking {
        val id = signIn("device-1")
        val wrongOpenId = com.mivorio.lwatch.data.model.TokenRequest("YOUR_APP_ID", "YOUR_APP_KEY", id, "device-2")
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { vm.requestToken(api, wrongOpenId) } }.code())
        val wrongSecret = com.mivorio.lwatch.data.model.TokenRequest("YOUR_APP_ID", "other", id, "device-1")
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { vm.requestToken(api, wrongSecret) } }.code())
    }

    @Test
    fun optLogIsKeptForTheUserSignedInWhenItWasSent() {
        vm.sendOptLog(UserOptLog(optType = UserOptLogType.CONFIRM_PRIVICY.value))
        val id = signIn("device-1")
        vm.sendOptLog(UserOptLog(optType = UserOptLogType.CONFIRM_PRIVICY.value))
        repeat(200) {
            if (backend.optLogsOf(id).isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        val logs = backend.optLogsOf(id)
        assertEquals(1, logs.size)
        assertEquals(UserOptLogType.CONFIRM_PRIVICY.value, logs[0].get("opt_type").asString)
    }

    @Test
    fun versionCheckOffersOnlyANewerRelease() = runBlocking {
        assertEquals(false, vm.checkAppVersion(api))
        assertNull(vm.upgradeInfo.value)
        val newer = BackendStandIn(latestVersionCode = 15, latestVersion = "1.1.4")
        System.setProperty("lwatch.api.base_url", newer.start())
        try {
            assertEquals(true, vm.checkAppVersion(NetworkConfig.createRetrofit(vm.getAppContext()).getService()))
        } finally {
            newer.stop()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1.1.4", vm.upgradeInfo.value!!.version)
    }

    @Test
    fun keyExchangeIsConfirmedWithTheSessionKey() = runBlocking {
        signIn("device-1")
        RiskControlSDK.init(vm.getAppContext(), "key", "secret", backend.publicKeyBase64)
        val key = CryptoUtils.generateAESKey(128)
        val wrapped = ExchangeKeyRequest(Base64.encodeToString(CryptoUtils.encryptWithRSAPublicKey(key), Base64.NO_WRAP))
        vm.aesKey.value = CryptoUtils.generateAESKey(128)
        assertThrows(SecurityException::class.java) { runBlocking { ExchangeKeyCoroutine(vm, wrapped)() } }
        vm.aesKey.value = key
        ExchangeKeyCoroutine(vm, wrapped)()
        val prefs = vm.getAppContext().getSharedPreferences("AppPrefs", 0)
        assertNotNull(prefs.getString("session_key_id", null))
        // From now on requests and answers travel sealed under the session key.
        vm.sendUserOptLog(UserOptLog(optType = UserOptLogType.SEARCH_MOVIE.value), api)
        assertEquals(1, backend.signedRequests.get())
        assertEquals(1, backend.optLogsOf(prefs.getString("user_id", null)!!).size)
        prefs.edit().putString("session_key", Base64.encodeToString(CryptoUtils.generateAESKey(128), Base64.NO_WRAP)).commit()
        assertThrows(HttpException::class.java) { runBlocking { api.loginUser(User(uniqueId = "device-1")) } }
        Unit
    }
}
