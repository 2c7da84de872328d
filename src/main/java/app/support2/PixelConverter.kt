package app.support2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.ui.verifyphone.handleLoginSuccess
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** Helpers the login screens and layout code share. */
object PixelConverter {
    /** Density-independent pixels to whole screen pixels, rounded. */
    @JvmStatic
    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** A coroutine failure no handler took goes to the current thread's uncaught-exception handler. */
    @JvmStatic
    fun handleUncaughtException(context: Any?, error: Throwable) {
        val thread = Thread.currentThread()
        (thread.uncaughtExceptionHandler ?: Thread.getDefaultUncaughtExceptionHandler())?.uncaughtException(thread, error)
    }

    /**
     * WeChat sign-in: with a code at hand the backend redeems it, else WeChat (through Umeng Share)
     * is asked for one first. Signed in, the sign-in screens close; loadingState is cleared either way.
     */
    @JvmStatic
    fun login(context: Context, code: String, viewModel: MainViewModel, navController: NavHostController, loadingState: MutableState<Boolean>) =
        wechatLogin(context, code, viewModel, navController, loadingState)

    @JvmStatic
    fun wechatLogin(context: Context, code: String, viewModel: MainViewModel, navController: NavHostController, loadingState: MutableState<*>) {
        @Suppress("UNCHECKED_CAST")
        val loading = loadingState as MutableState<Any?>
        val activity = viewModel.activity.value ?: context as? Activity
        val redeem = { wxCode: String ->
            val keys = PlatformConfig.getKeys(SHARE_MEDIA.WEIXIN.name)
            val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            viewModel.loginWxAuth(keys[0], keys[1], prefs.getString("user_id", "") ?: "", prefs.getString("unique_id", "") ?: "", wxCode) {
                activity?.runOnUiThread { loading.value = false; handleLoginSuccess(navController) }
            }
        }
        if (code.isNotEmpty()) return redeem(code)
        UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}
            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) = redeem(data.getValue("code"))
            override fun onError(platform: SHARE_MEDIA, action: Int, error: Throwable) {
                loading.value = false
                Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show()
            }
            override fun onCancel(platform: SHARE_MEDIA, action: Int) { loading.value = false }
        })
    }
}
