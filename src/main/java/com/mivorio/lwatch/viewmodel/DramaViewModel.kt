package com.mivorio.lwatch.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService

import app.home.DramaListCallback

/**
 * 短剧模块 ViewModel
 * 通过 SDK 的 DJXSdk.service() API 获取数据并通过 LiveData 暴露给 UI
 */
class DramaViewModel : ViewModel() {

    var pendingAction: (() -> Unit)? = null

    var pendingCallback: (() -> Unit)? = null

    // ── 首页框架数据 ──
    val recommendList = MutableLiveData<List<Any>>()
    val recommendPagedList = MutableLiveData<List<Any>>() // 分页推荐短剧
    val historyList = MutableLiveData<List<Any>>()
    val searchResults = MutableLiveData<List<Any>>()
    /**
     * This flag is shared by favorites, recommend, history and search loads, so a request from any
     * of them sets it.
     */
    val loading = MutableLiveData<Boolean>()
    val categoryList = MutableLiveData<List<Any>>()

    // ── 首页“抖音推荐”短剧 ──
    val recommendLoading = MutableLiveData<Boolean>()

    // ── 详情数据 ──
    val dramaDetail = MutableLiveData<Any>()
    val dramaDetailLoading = MutableLiveData<Boolean>()

    // ── 剧集列表 ──
    val episodeList = MutableLiveData<List<Any>>()
    val favorList = MutableLiveData<List<Any>>() // 收藏列表
    val episodeLoading = MutableLiveData<Boolean>()

    // ── 追剧列表 ──
    val followList = MutableLiveData<List<Any>>()
    val followLoading = MutableLiveData<Boolean>()

    // ── 排行榜 ──
    val rankList = MutableLiveData<List<Any>>()
    val rankLoading = MutableLiveData<Boolean>()

    // ── 首页轮播 ──
    val bannerList = MutableLiveData<List<Any>>()
    val bannerLoading = MutableLiveData<Boolean>()

    // ── 错误 ──
    val errorMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()

    /**
     * 加载收藏列表
     */
    fun loadFavorites(pageNo: Int, pageSize: Int, loadMore: Boolean) {
        val liveData = favorList
        val loadingLiveData = loading
        if (loadMore) {
            loadingLiveData.postValue(true)
            // Direct assignment needs the main thread. The list is cleared at once, while the
            // posted loading flag is applied later.
            liveData.value = emptyList()
        }

        val service = DJXSdk.service()

        // Nothing is requested when the service is null. loadMore is passed on as the callback's
        // reset flag.
        service?.getFavorList(pageNo, pageSize, DramaListCallback(loadingLiveData, liveData, loadMore))

    }

    /**
     * 加载推荐短剧列表
     * @param reset true：显示加载状态并清空当前列表，随后再请求一次同页数据
     */
    fun loadRecommendDramas(pageNum: Int, reset : Boolean) {

        val liveData = recommendList
        val loadingLiveData = loading
        if (reset) {
            loadingLiveData.postValue(true)
            liveData.value = emptyList()
        }
        Log.d("Crossfade", "loadDramaList: $pageNum, 30")

        val service = DJXSdk.service()
        if (service == null) {
            return
        }
        // The page size is fixed at 30, matching the log line above.
        service.requestAllDramaByRecommend(pageNum, 30, DramaListCallback(loadingLiveData, liveData, reset))
        if (reset)
        {
            // On reset, the same page is requested a second time, this time with reset false.
            service.requestAllDramaByRecommend(pageNum, 30, DramaListCallback(loadingLiveData, liveData, false))
        }
    }

    /**
     * 加载浏览历史
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun loadHistory(page: Int, pageSize: Int, load: Boolean) {
        val liveData  = historyList
        val loadingLiveData = loading
        if (load) {
            loadingLiveData.postValue(true)
            liveData.value = emptyList()
        }

        DJXSdk.service()?.getDramaHistory(page, pageSize, DramaListCallback(loadingLiveData, liveData, load))

    }

    /**
     * 加载推荐短剧列表（分页）
     * @param reset true：显示推荐加载状态
     */
    fun loadRecommendDramasPaged(pageNum: Int, pageSize: Int, reset: Boolean) {
        // This uses recommendLoading rather than the shared loading flag, and the paged list is
        // never cleared here.
        val loadingLiveData = recommendLoading
        if (reset) {
            loadingLiveData.postValue(true)
        }
        if (DJXSdk.service() != null) {
            val service: IDJXService = DJXSdk.service()
            val liveData = recommendPagedList
            service.requestAllDramaByRecommend(pageNum, pageSize, DramaListCallback(loadingLiveData, liveData, reset))
        }
    }

    /**
     * 搜索短剧（分页）
     * @param word 搜索关键词
     * @param isHint 是否带联想词
     */
    fun searchDramas(pageNum: Int, pageSize: Int, word: String, isHint: Boolean, reset: Boolean) {
        val liveData = searchResults
        val loadingLiveData = loading
        if (reset) {
            loadingLiveData.postValue(true)
            liveData.value = emptyList()
        }
        val service = DJXSdk.service()
        if (service == null) {
            return
        }

        // reset is passed on so the callback gets the same flag that cleared the list above.
        val callback = DramaListCallback(loadingLiveData, liveData, reset)

        service.searchDrama(word, isHint, pageNum, pageSize, callback)
    }
}
