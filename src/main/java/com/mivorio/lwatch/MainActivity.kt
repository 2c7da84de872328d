package com.mivorio.lwatch

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import alipay.AppUsagePrefs
import app.torvodex.InsetsListener
import app.torvodex.MainContent
import app.torvodex.OpenCountCoroutine
import app.torvodex.UsageLogCoroutine
import com.mivorio.lwatch.common.AppUsageLifecycleObserver
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The launcher: hosts MainContent (edge-to-edge, the nav graph), keeps the insets in the view
 * model, counts app opens and logs the foreground time that appUsageObserver sums.
 */
class MainActivity : FragmentActivity() {

    val mainViewModel: MainViewModel by viewModels { ViewModelFactory(applicationContext) }

    val appUsageObserver = AppUsageLifecycleObserver()

    val appUsageManager by lazy { AppUsagePrefs(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel.activity.value = this
        // A shared drama's link (invite_click.html?inviteCode=…&dramaId=…) opened the app: the splash opens that drama.
        intent?.data?.getQueryParameter("dramaId")?.let { mainViewModel.shareDramaId.value = it }
        ProcessLifecycleOwner.get().lifecycle.addObserver(appUsageObserver)
        window.decorView.setOnApplyWindowInsetsListener(InsetsListener(this, 0))
        lifecycleScope.launch { OpenCountCoroutine(this@MainActivity)() }
        setContent { MainContent(this, 0)() }
    }

    /** The stretch is added when the process stops (700 ms after its last activity): the total is logged then. */
    override fun onStop() {
        super.onStop()
        lifecycleScope.launch {
            ProcessLifecycleOwner.get().lifecycle.currentStateFlow.first { !it.isAtLeast(Lifecycle.State.STARTED) }
            UsageLogCoroutine(this@MainActivity)()
        }
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appUsageObserver)
        super.onDestroy()
    }
}
