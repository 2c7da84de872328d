/*
 * Adds up how long a lifecycle owner stays started, using elapsedRealtime. For example, onStart at
 * 5,000 and onStop at 65,000 adds 60,000 ms to totalForegroundTime, so the total is only right if
 * each onStop follows its own onStart.
 */
package com.mivorio.lwatch.common

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppUsageLifecycleObserver : DefaultLifecycleObserver {
    @JvmField
    var startRealtime: Long = 0

    @JvmField
    var totalForegroundTime: Long = 0

    override fun onStart(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStart111")
        super.onStart(owner)
        startRealtime = SystemClock.elapsedRealtime()
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStop111")
        super.onStop(owner)
        val endRealtime = SystemClock.elapsedRealtime()
        totalForegroundTime += (endRealtime - startRealtime)
    }


}
