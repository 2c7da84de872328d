/*
 * Runs one counted request step per run, on a worker thread through start or on a Handler through
 * scheduleNext. A step is skipped once the count limit is reached or a response is flagged. The
 * step hands an empty map to the ResultListener and then marks the poller as responded.
 */
package com.bytedance.sdk.empay.proguard.cashier2

import android.annotation.SuppressLint
import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

class RequestPoller(private val timeSpan: Int, private var maxRequestCount: Int) : Runnable {
    private var requestCount = 0
    @Volatile
    private var responded = false
    private var listener: ResultListener? = null
    private val running = AtomicBoolean(true)
    private var worker: Thread? = null

    init {
        this.running.set(true)
        this.worker = Thread(this)
    }

    fun getRequestCount(): Int {
        return this.requestCount
    }

    fun setResponded(responded: Boolean) {
        this.responded = responded
    }

    fun setListener(resultListener: ResultListener?) {
        this.listener = resultListener
    }

    private fun sendRequest() {
        try {
            val hashMap = HashMap<String, String>()
            this.listener?.onResult(hashMap)
            this.responded = true
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun start() {
        this.running.set(true)
        if (this.worker != null && this.worker!!.isAlive) return
        this.worker?.start()
    }

    fun stop() {
        this.running.set(false)
        // Dropping the worker means a later start only sets running and starts no thread.
        this.worker = null
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun scheduleNext() {
        this.responded = false
        // Handler() binds to the calling thread's Looper, so this needs a thread that has one;
        // responded is cleared first so the posted run may send.
        Handler().postDelayed(this, timeSpan.toLong())
    }

    fun isLimitReached(): Boolean {
        return this.maxRequestCount != -1 && this.requestCount >= this.maxRequestCount
    }

    override fun run() {
        if (this.running.get()) {
            // -1 表示不限制请求次数
            val maxCount = this.maxRequestCount
            if ((requestCount < maxCount || maxCount == -1) && !responded) {
                requestCount++
                sendRequest()
            }
        }
    }

    interface ResultListener {
        fun onResult(hashMap: MutableMap<String, String>)
    }
}
