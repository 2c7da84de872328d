/*
 * Keeps one process-wide OrientationManager that turns orientation-sensor angles into requested
 * screen orientations for a single weakly held Activity. bindActivity stores the Activity, hooks
 * the Application lifecycle and enables an OrientationEventListener whose readings feed
 * onRotationChanged. That method reports every angle to the callback but changes the orientation
 * only while orientationMode is 2, and it remembers the last requested value so repeated readings
 * in one range cause no further requests. When the bound Activity is destroyed, the lifecycle hook
 * disables the listener and unregisters itself.
 */
package com.bytedance.sdk.empay.proguard.cashier2

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.OrientationEventListener
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import java.lang.ref.WeakReference

/**
 * 设备方向管理器。
 * <p>
 * 管理设备方向变化的监听和响应，负责根据设备旋转角度自动调整 Activity 的显示方向。
 * 支持竖屏、反向竖屏、横屏和反向横屏四种方向。
 * </p>
 * <p>
 * 核心功能：
 * <ul>
 *   <li>监听设备方向传感器变化</li>
 *   <li>在方向模式为 2 时根据旋转角度自动切换屏幕方向</li>
 *   <li>无法检测角度时根据屏幕尺寸选择横屏或竖屏</li>
 * </ul>
 * </p>
 * <p>
 * 使用单例模式，通过 {@link #getInstance()} 获取实例。
 * </p>
 */
class OrientationManager {
    interface OrientationCallback {
        fun onRotation(rotation: Int)
        fun onOrientationApplied(orientation: Int)
    }

    /**
     * Only the value 2 enables automatic orientation changes; with any other value
     * onRotationChanged just forwards the angle to the callback.
     */
    private var orientationMode = 0
    private var orientationListener: OrientationEventListener? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Despite its name this holds an ActivityInfo orientation constant, the last one requested,
     * starting at portrait; onRotationChanged compares against it to skip duplicate requests.
     */
    private var mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private var callback: OrientationCallback? = null
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Destruction of any other Activity is ignored, so an older Activity being destroyed
            // after a newer one was bound leaves the listener running.
            if (activityRef?.get() !== activity) return
            orientationListener?.disable()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    fun setOrientationMode(mode: Int) {
        orientationMode = mode
    }

    /**
     * The listener is created once, on the application context of the first activity bound, and is
     * disabled when the bound activity is destroyed. Later binds only replace the
     * weak reference that rotations are applied to.
     */
    fun bindActivity(activity: Activity) {
        // The reference must be set before initListener, which reads it and returns without
        // creating a listener when it is empty.
        activityRef = WeakReference(activity)
        // Unregistering first keeps the same callbacks object from being registered twice on the
        // Application when bindActivity is called again.
        activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        if (orientationListener == null) initListener()
        // A listener disabled by an earlier destruction is re-enabled here rather than recreated.
        orientationListener?.enable()
    }

    fun onRotationChanged(rotation: Int) {
        callback?.onRotation(rotation)
        if (orientationMode == 2) {
            // Angles map to orientations by range, for example 30 or 330 to portrait, 90 to
            // reverse landscape, 180 to reverse portrait and 270 to landscape; each branch
            // requests the orientation only when it differs from the stored one.
            if ((rotation in 0..45) || (rotation > 315)) {
                // The field is updated before the Activity is looked up, so if the Activity has
                // been collected the new value is stored but not applied, and later readings in
                // the same range do not request it again.
                if (mIsLandscape != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    val activity = activityRef?.get()
                    if (activity != null) {
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            } else if (rotation in 46..135) {
                if (mIsLandscape != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    val activity = activityRef?.get()
                    if (activity != null) {
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            } else if (rotation in 136..225) {
                if (mIsLandscape != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    val activity = activityRef?.get()
                    if (activity != null) {
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            } else if (rotation in 226..315) {
                if (mIsLandscape != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    val activity = activityRef?.get()
                    if (activity != null) {
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            } else if (rotation == -1) {
                // 无法检测到角度时，按屏幕宽高决定方向
                val activity = activityRef?.get()
                if (activity != null) {
                    // For example a 2340 by 1080 screen is wider than tall and switches to
                    // landscape, but only from portrait, so an already requested reverse
                    // orientation is kept.
                    if ((DisplayUtils.getScreenWidth(activity)
                            >= DisplayUtils.getScreenHeight(activity))
                    ) {
                        if (mIsLandscape == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            activity.setRequestedOrientation(mIsLandscape)
                            callback?.onOrientationApplied(mIsLandscape)
                        }
                    } else {
                        // This branch does not compare with the stored value, so the request and
                        // callback repeat on every -1 reading while the screen is taller than
                        // wide.
                        mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            } else {
                // Any other value, such as a negative angle other than -1, falls back to portrait.
                if (mIsLandscape != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIsLandscape = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    val activity = activityRef?.get()
                    if (activity != null) {
                        activity.setRequestedOrientation(mIsLandscape)
                        callback?.onOrientationApplied(mIsLandscape)
                    }
                }
            }
        }
    }

    /**
     * Returns the last requested constant, not a value read back from the Activity.
     */
    fun getOrientation(): Int {
        return mIsLandscape
    }

    fun setCallback(cb: OrientationCallback?) {
        // Only one callback is kept; a new one replaces the old and null removes it.
        callback = cb
    }

    private fun initListener() {
        val activity = activityRef?.get() ?: return

        // Built on the application context, so the listener holds no strong reference to the
        // Activity, which is reached only through activityRef.
        orientationListener = object : OrientationEventListener(activity.applicationContext) {
            override fun onOrientationChanged(rotation: Int) {
                this@OrientationManager.onRotationChanged(rotation)
            }
        }
    }


    companion object {
        private val instance = OrientationManager()

        @JvmStatic
        fun getInstance(): OrientationManager {
            return instance
        }
    }
}
