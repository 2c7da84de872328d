package profile

import android.util.Log
import alipay.LoginVerifyHelper
import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 文件作用：号码认证入口 Lambda，取号不可用时跳转到手动输入手机号页面。
 * 主要逻辑：
 *  1. 将 viewModel.isLoading 设为 true，并记录取号结果日志；
 *  2. 取号结果为 null 或 false：isLoading 设回 false，跳转到 Screen.InputPhone；
 *  3. 否则取出 verifyHelperLiveData 中的 LoginVerifyHelper 并调用 requestLoginToken()。
 */
class PhoneVerifyFallback(
    private val navController: NavController,
    private val viewModel: MainViewModel
) : () -> Unit {

    override fun invoke() {
        // 第一步：标记 loading=true
        viewModel.isLoading.value = true
        Log.d("UMengVerifyHelper", "isGetMobileSuccess:" + viewModel.resultLiveData.value)
        // An unset (null) result is treated the same as false, so it also leads to manual phone
        // input.
        if (viewModel.resultLiveData.value == null || viewModel.resultLiveData.value == false) {
            // 号码认证不可用 → 跳转到输入手机号页面
            viewModel.isLoading.value = false
            // The navigation is plain, with no options, so each call adds an InputPhone entry to
            // the back stack.
            navController.navigate(Screen.InputPhone.route)
        } else {
            // 号码认证可用 → 发起登录请求
            val helper = viewModel.verifyHelperLiveData.value as LoginVerifyHelper?
            helper?.requestLoginToken()
        }
    }
}
