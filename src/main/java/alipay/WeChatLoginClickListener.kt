package alipay

import android.view.View
import androidx.navigation.NavHostController
import app.support2.PixelConverter
import androidx.compose.runtime.mutableStateOf

/** The WeChat button on the one-click page: leaves the page and signs in with WeChat instead. */
class WeChatLoginClickListener(private val owner: LoginVerifyHelper, private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.verifyHelper?.quitLoginPage()
        PixelConverter.wechatLogin(view.context, "", owner.viewModel, owner.navController as NavHostController, mutableStateOf(true))
    }
}
