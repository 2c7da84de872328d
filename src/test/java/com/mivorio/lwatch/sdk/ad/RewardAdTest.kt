package com.mivorio.lwatch.sdk.ad

import android.os.Looper
import app.network.NetworkConfig
import backend.BackendStandIn
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsRewardVideoAd
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.sdk.ad.custom.baidu.BaiduCustomInit
import com.mivorio.lwatch.sdk.ad.custom.baidu.BaiduCustomerReward
import com.mivorio.lwatch.sdk.ad.custom.ks.KsCustomRewardLoader
import com.mivorio.lwatch.data.model.AdPosConfig
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.WATCH_AD
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.jvm.internal.Ref

/** Reward videos through the ad SDK stand-ins: the reward reaches the backend, the Kuaishou fallback chain, and the mediation's Kuaishou and Baidu custom adapters. */
@RunWith(RobolectricTestRunner::class)
class RewardAdTest {
    private val backend = BackendStandIn()
    private lateinit var vm: MainViewModel
    private val watchAd = AdPosInfo("103251148", "看视频", AdPosType.REWARD_VIDEO, WATCH_AD)

    @Before
    fun start() = runBlocking {
        System.setProperty("lwatch.api.base_url", backend.start())
        vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainViewModel
        vm.loginUser(NetworkConfig.createRetrofit(vm.getAppContext()).getService(), User(uniqueId = "device-1"))
        idleUntil { vm.userLiveData.value?.id != null }
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
        System.clearProperty("lwatch.gromore.waterfall.reward")
        KsAdSDK.failNextLoads = 0
    }

    private fun idleUntil(done: () -> Boolean) =
        repeat(300) { if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

    private fun coins() = vm.userLiveData.value?.coinBalance ?: 0

    @Test
    fun aRewardVideoLoadsShowsAndItsRewardIsPaid() {
        var paid = false
        RewardAdHelper.showRewardAd(watchAd, vm, { paid = true }, { fail("no ad") })
        idleUntil { paid && coins() > 0 }
        assertTrue(paid)
        assertTrue(coins() in 50..100)
    }

    @Test
    fun kuaishouTriesTheNextPositionUntilOneHasAnAdElseGivesUp() {
        val ads = listOf(AdPosConfig("1", 300), AdPosConfig("2", 200), AdPosConfig("3", 100))
        fun chain(failures: Int): KsRewardVideoAd? {
            KsAdSDK.failNextLoads = failures
            var got: KsRewardVideoAd? = null
            var exhausted = false
            KsAdManager.requestRewardAd(vm.appContext, 1L, TryNextAdCallback(ads[0], Ref.IntRef(), { got = it }, ads, { exhausted = true }, vm.appContext))
            idleUntil { got != null || exhausted }
            return got
        }
        assertEquals(null, chain(3))
        assertTrue(chain(2) != null)
        assertEquals(100f, KsAdManager.ecpm)
        KsAdManager.showRewardVideoAd(vm.activity.value!!, vm, watchAd)
        idleUntil { coins() > 0 }
        assertTrue(coins() in 50..100)
    }

    /** The mediation's waterfall names the Kuaishou custom adapter: reward videos load and report through it. */
    private fun waterfallNamesTheKuaishouAdapter() =
        System.setProperty("lwatch.gromore.waterfall.reward", "adn=3989;loader=${KsCustomRewardLoader::class.java.name};slot=90001;bidding=1")

    @Test
    fun theKuaishouAdapterLoadsAndShowsAndItsRewardIsPaidAtItsBid() {
        waterfallNamesTheKuaishouAdapter()
        var paid = false
        RewardAdHelper.showRewardAd(watchAd, vm, { paid = true }, { fail("no ad") })
        idleUntil { paid }
        assertTrue(paid)
        val claim = vm.getRewardRequestLiveData().value!!
        assertEquals("ks", claim.adPlatformSdkName)
        assertEquals(1000f, claim.reward)
        assertTrue(coins() > 0)
    }

    @Test
    fun theBaiduAdapterLoadsAndShowsAndItsRewardIsPaid() {
        System.setProperty("lwatch.gromore.waterfall.reward", "adn=3990;loader=${BaiduCustomerReward::class.java.name};init=${BaiduCustomInit::class.java.name};appId=baidu-1;slot=90002;bidding=1")
        var paid = false
        RewardAdHelper.showRewardAd(watchAd, vm, { paid = true }, { fail("no ad") })
        idleUntil { paid }
        assertTrue(paid)
        assertEquals("baidu", vm.getRewardRequestLiveData().value!!.adPlatformSdkName)
    }

    @Test
    fun kuaishouFindingNoAdFailsTheAppsLoad() {
        waterfallNamesTheKuaishouAdapter()
        KsAdSDK.failNextLoads = 1
        var failed = false
        RewardAdHelper.showRewardAd(watchAd, vm, { fail("paid") }, { failed = true })
        idleUntil { failed }
        assertTrue(failed)
    }
}
