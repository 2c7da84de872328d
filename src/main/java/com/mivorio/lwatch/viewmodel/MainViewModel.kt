package com.mivorio.lwatch.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app's shared state and its backend operations; every screen reads it through MainActivity.
 */
class MainViewModel(val appContext: Context) : ViewModel() {

    /** The route shown when the app last went to the background (MyAppLifecycleObserver). */
    val currentRoute = MutableLiveData<String>()

    // System bar sizes in dp, from InsetsListener.
    val statusBarHeightDp = MutableLiveData(0f)
    val navigationBarHeightDp = MutableLiveData(0f)
    val navigationBarHidden = MutableLiveData(false)
}
