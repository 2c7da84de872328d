package com.mivorio.lwatch.sdk.drama

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.network.ApiService
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.DramaViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 16: a locked episode is unlocked by the app's reward ad, and the backend records the reward. */
@RunWith(RobolectricTestRunner::class)
class DramaUnlockTest {
    private val backend = BackendStandIn()

    @After
    fun stop() = backend.stop()

    @Test
    fun aLockedEpisodePlaysAfterTheRewardAd() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainViewModel
        val api: ApiService = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        runBlocking { vm.loginUser(api, User(uniqueId = "device-8")) }
        val dramas = DramaViewModel()
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 4; title = "夜色"; total = 8; desc = "" })
        TTAdSdk.init(vm.getAppContext(), TTAdConfig.Builder().build())
        TTAdSdk.start(object : TTAdSdk.Callback { override fun success() {}; override fun fail(code: Int, msg: String?) {} })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm.activity.value = host
        val config = DJXDramaDetailConfig.obtain(2, 10, CsjDramaUnlockListener(dramas, vm)).listener(CsjDramaListener(dramas, vm))
        val widget = DJXSdk.factory().createDramaDetail(DJXWidgetDramaDetailParams.obtain(4, 3, config))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget.fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, vm.unlockFlowActive.value)
        val coins = vm.userLiveData.value!!.coinBalance!!
        dramas.onUnlockConfirm!!.invoke()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(false, vm.unlockFlowActive.value)
        assertEquals(3, dramas.currentDrama.value!!.index)
        assertTrue(vm.userLiveData.value!!.coinBalance!! > coins)
    }
}
