/*
 * Holds a drama detail and its episode list as untyped LiveData, each paired with its own loading
 * flag; nothing shown here fills them.
 */
package com.mivorio.lwatch.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 短剧详情页面 ViewModel
 */
class DramaDetailViewModel : ViewModel() {
    // 详情数据
    val detail = MutableLiveData<Any>()
    val detailLoading = MutableLiveData<Boolean>()

    // 剧集列表
    val episodeList = MutableLiveData<List<Any>>()
    val episodeLoading = MutableLiveData<Boolean>()
}
