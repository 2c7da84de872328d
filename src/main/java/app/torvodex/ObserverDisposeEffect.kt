/*
 * Packages the observer registration as an effect function that DisposableEffect can accept.
 * Invoking it adds the observer to the process lifecycle and returns a result whose disposal
 * removes that observer again.
 */
package app.torvodex

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.ProcessLifecycleOwner
import com.mivorio.lwatch.common.MyAppLifecycleObserver

class ObserverDisposeEffect(private val observer: MyAppLifecycleObserver):(DisposableEffectScope) ->DisposableEffectResult{
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        Log.d("MyAppLifecycleObserver", "DisposableEffect")
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(observer)
        // 移除时注销观察者
        return p1.onDispose {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
        }
    }
}
