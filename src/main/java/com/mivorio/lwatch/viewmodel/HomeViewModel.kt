/*
 * Exposes a list of title strings as LiveData, unset until something assigns it.
 */
package com.mivorio.lwatch.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
    val titles = MutableLiveData<List<String>>()
}
