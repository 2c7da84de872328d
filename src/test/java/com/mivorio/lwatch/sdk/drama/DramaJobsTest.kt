package com.mivorio.lwatch.sdk.drama

import android.os.Looper
import app.network.ApiService
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drama SDK's start, the drama lists and the watch coins (the player: PlayGroundJobsTest). */
@RunWith(RobolectricTestRunner::class)
class DramaJobsTest {
    private val backend = BackendStandIn()
    private lateinit var vm: MainViewModel
    private val dramas = DramaViewModel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun publish(id: Long, title: String, type: String, total: Int) =
        DJXCatalog.publish(DJXDrama().apply { this.id = id; this.title = title; this.type = type; this.total = total; desc = "" })

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = activity.mainViewModel
        DJXCatalog.clear()
        publish(1, "狄仁杰之夜", "悬疑", 12)
        publish(2, "重生之都市", "都市", 20)
        publish(3, "夜色", "悬疑", 8)
        DJXSdk.init(activity, "SDK_Setting_5556281.json", DJXSdkConfig.Builder().toastController(CsjToastController()).build())
        DJXSdk.start(DjSdkStartListener(vm))
        idle()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    @Test
    fun theStartedSdkServesTheListsCategoriesAndFavourites() {
        assertEquals(true, vm.dramaSdkReady.value)
        dramas.loadDramaList(1, 30)
        dramas.loadCateList()
        DJXCatalog.favorite(2, true)
        dramas.loadFavorData(1, emptyList())
        idle()
        assertEquals(listOf("狄仁杰之夜", "重生之都市", "夜色"), dramas.dramaList.value!!.map { it.title })
        assertEquals(listOf("悬疑", "都市"), dramas.cateList.value)
        assertEquals(listOf(2L), dramas.favorList.value!!.map { it.id })
    }

    @Test
    fun searchFindsTheWordAndALaterPageIsAdded() {
        dramas.loadSearchResult(1, "夜", emptyList())
        idle()
        assertEquals(listOf(1L, 3L), dramas.searchResults.value!!.map { it.id })
        dramas.loadSearchResult(2, "夜", dramas.searchResults.value!!)
        idle()
        assertEquals(2, dramas.searchResults.value!!.size)
    }

    @Test
    fun episodesPastTheConfiguredFreeOnesAreLocked() {
        dramas.requestEpisodeStatusList(DJXDrama().apply { id = 1; total = 12 })
        idle()
        assertTrue(dramas.episodeLoading.value!!.none { it.isLocked })
        dramas.dramaConfig.value = DJXDramaDetailConfig.obtain(5, 10, null)
        dramas.requestEpisodeStatusList(DJXDrama().apply { id = 1; total = 12 })
        idle()
        assertEquals((6..12).toList(), dramas.episodeLoading.value!!.filter { it.isLocked }.map { it.index })
    }

    @Test
    fun aFullRedPacketCreditsItsRoundOfWatchCoins() = runBlocking {
        val api: ApiService = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        vm.loginUser(api, User(uniqueId = "device-7"))
        vm.loadWatchMovieItem(api)
        idle()
        val before = vm.userLiveData.value!!.coinBalance!!
        vm.receiveWatchCoins(vm.watchCoinItem.value!!)
        idle()
        assertTrue(vm.userLiveData.value!!.coinBalance!! > before)
    }
}
