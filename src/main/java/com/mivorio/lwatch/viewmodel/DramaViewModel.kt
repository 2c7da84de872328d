package com.mivorio.lwatch.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.mivorio.lwatch.data.model.QueryInfo

import app.home.DramaCallback
import app.home.DramaCategoryCallback
import app.home.DramaListCallback

/**
 * 短剧模块 ViewModel
 * 通过 SDK 的 DJXSdk.service() API 获取数据并通过 LiveData 暴露给 UI
 */
class DramaViewModel : ViewModel() {

    var pendingAction: (() -> Unit)? = null

    var pendingCallback: (() -> Unit)? = null

    // ── 首页框架数据 ──
    val recommendList = MutableLiveData<List<DJXDrama>>()
    val recommendPagedList = MutableLiveData<List<DJXDrama>>() // 分页推荐短剧
    val historyList = MutableLiveData<List<DJXDrama>>()
    val searchResults = MutableLiveData<List<DJXDrama>>()
    /**
     * This flag is shared by favorites, recommend, history and search loads, so a request from any
     * of them sets it.
     */
    val loading = MutableLiveData<Boolean>()
    val categoryList = MutableLiveData<List<Any>>()

    // ── 首页“抖音推荐”短剧 ──
    val recommendLoading = MutableLiveData<Boolean>()

    // ── 详情数据 ──
    val dramaDetail = MutableLiveData<Int>()
    val dramaDetailLoading = MutableLiveData<Long>()

    // ── 剧集列表 ──
    val episodeList = MutableLiveData<List<Any>>()
    val favorList = MutableLiveData<List<DJXDrama>>() // 收藏列表
    val episodeLoading = MutableLiveData<List<DJXEpisodeStatus>>()

    // ── 追剧列表 ──
    val followList = MutableLiveData<List<Any>>()
    val followLoading = MutableLiveData<DJXDrama?>()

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

    // ── what the screens read under other names ──
    /** The home grid (all dramas, page by page). */
    val dramaList = MutableLiveData<List<DJXDrama>>()
    val recommendDramaList: MutableLiveData<List<DJXDrama>> get() = recommendList
    /** Categories (DramaCategoryCallback fills followList). */
    val cateList: MutableLiveData<List<Any>> get() = followList
    val categoryDramaList = MutableLiveData<List<DJXDrama>>()
    val categoryLoading = MutableLiveData<Boolean>()
    /** The search word (the search list shows it as errorMessage). */
    val searchKey: MutableLiveData<String> get() = errorMessage
    var queryInfo: QueryInfo? = null
    /** The drama playing or opened (the player's listeners and item clicks set followLoading). */
    val drama: MutableLiveData<DJXDrama?> get() = followLoading
    val currentDrama: MutableLiveData<DJXDrama?> get() = followLoading
    val currentVideo: MutableLiveData<DJXDrama?> get() = followLoading
    /** The episode to play, and the position reached in it (ms). */
    val playIndex = MutableLiveData(1)
    val currentIndex: MutableLiveData<Int> get() = playIndex
    val currentTime: MutableLiveData<Long> get() = dramaDetailLoading
    /** The detail player's settings and listeners (createDramaListener). */
    val dramaConfig = MutableLiveData<DJXDramaDetailConfig?>()
    val isRecommendLoaded = MutableLiveData(false)
    /** The unlock popup's buttons run what the SDK's unlock flow left (CsjDramaUnlockListener). */
    val onUnlockConfirm: (() -> Unit)? get() = pendingAction
    val onUnlockCancel: (() -> Unit)? get() = pendingCallback
    private var pagedPage = 1

    fun setIsRecommendLoaded(loaded: Boolean) { isRecommendLoaded.value = loaded }

    fun setIsDramaLoading(on: Boolean) { loading.value = on }

    /** Page [page] of the home grid's dramas, all of them or those of [category]; page 1 starts the list again. */
    fun loadDramaList(page: Int, size: Int, category: String = "") {
        val callback = DramaListCallback(loading, dramaList, page <= 1)
        if (category.isEmpty()) DJXSdk.service()?.requestAllDramaByRecommend(page, size, callback)
        else DJXSdk.service()?.requestDramaByCategory(category, page, size, callback)
    }

    fun loadRecommendDramaList(page: Int, size: Int, reset: Boolean = true) {
        DJXSdk.service()?.requestAllDramaByRecommend(page, size, DramaListCallback(recommendLoading, recommendList, reset))
    }

    fun loadCateList() {
        DJXSdk.service()?.requestDramaCategoryList(DramaCategoryCallback(this))
    }

    // The profile's history row asks, drama by drama, which of its episodes are locked.
    fun requestEpisodeStatusLists(dramas: List<DJXDrama>) = dramas.forEach(::requestEpisodeStatusList)

    /** Which episodes of [drama] are locked (episodeLoading); none past the config's free ones. */
    fun requestEpisodeStatusList(drama: DJXDrama?) {
        drama ?: return
        DJXSdk.service()?.getEpisodesStatus(drama.id, dramaConfig.value?.freeSet ?: drama.total, DramaCallback(this))
    }

    /** "Guess you like" under the detail page: page 1 of the recommendations again, then more. */
    fun resetPagedList(key: String) {
        pagedPage = 1
        loadRecommendDramasPaged(pagedPage, PAGE_SIZE, true)
    }

    fun loadMore() = loadRecommendDramasPaged(++pagedPage, PAGE_SIZE, false)

    fun loadRecommendData() = loadRecommendDramasPaged(1, PAGE_SIZE, true)

    fun loadRecommendPaged(page: Int, requestCount: Int, fullList: Boolean) = loadRecommendDramasPaged(page, requestCount, fullList)

    fun loadRecommendPage(page: Int, shown: List<DJXDrama>) = loadRecommendDramasPaged(page, PAGE_SIZE, page <= 1)

    fun loadSearchResult(page: Int, keyword: String, shown: List<DJXDrama>) = searchDramas(page, PAGE_SIZE, keyword, false, page <= 1)

    fun loadHistoryData(page: Int, shown: List<DJXDrama>) = loadHistory(page, PAGE_SIZE, page <= 1)

    fun loadFavorData(page: Int, shown: List<DJXDrama>) = loadFavorites(page, PAGE_SIZE, page <= 1)

    private companion object {
        const val PAGE_SIZE = 30
    }
}
