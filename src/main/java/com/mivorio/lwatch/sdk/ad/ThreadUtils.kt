package com.mivorio.lwatch.sdk.ad

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Threads of the custom ad-network adapters: loads and readiness checks run on a shared pool,
 * shows on the main thread.
 */
object ThreadUtils {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) = executor.execute(task)

    @JvmStatic
    fun run(task: Runnable) = executor.execute(task)

    @JvmStatic
    fun runInBackground(task: Runnable) = executor.execute(task)

    /** Runs the task at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }
}
