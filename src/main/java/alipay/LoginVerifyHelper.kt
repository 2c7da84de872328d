/*
 * Sets up the Umeng common, SMS, push and one-tap phone verification SDKs when constructed, and
 * builds the look of the verification login page. The init block runs in a fixed order: common
 * config first, then SMS and push, then the verify helper with its token listener, its secret, the
 * environment check, the click listener, page prefetch and finally the UI config and custom
 * layout. Login tokens are requested through requestLoginToken and delivered to
 * PhoneVerifyTokenListener, which is handed this helper.
 */
package alipay

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.navigation.NavController
import cashier.fingerprint.UIClickListener
import galtanor.settings.PreLoginListener
import com.google.gson.Gson
import com.mivorio.lwatch.R
import com.mivorio.lwatch.common.ResponseData
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.sms.UMSMS
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig

/**
 * All SDK setup happens in the constructor, so each new instance repeats the full initialization.
 */
class LoginVerifyHelper(val navController: NavController, val viewModel: MainViewModel) {

    /**
     * Read once at construction, so a later change to the view model's activity is not seen by any
     * call here.
     */
    val activity: Activity? = viewModel.activity.value
    /**
     * Assigned once in init; every use goes through a safe call, so a null instance turns those
     * calls into no-ops.
     */
    val verifyHelper: UMVerifyHelper?
    init {
        // The listener, the push callback and the view delegate all receive this helper, so they
        // can reach navController and viewModel.
        val phoneVerifyTokenListener = PhoneVerifyTokenListener(this)
        val manager = PreLoginListener()
        val uiClickListener = UIClickListener()
        Log.d("UMengVerifyHelper", "UMengVerifyHelper init")
        // Uses the channel held by the view model and the phone device type.
        UMConfigure.init(activity, "YOUR_UMENG_APP_KEY", viewModel.channel.value, UMConfigure.DEVICE_TYPE_PHONE,  "YOUR_UMENG_PUSH_SECRET")
        //设置短信秘钥
        UMSMS.setSMSSDKInfo(activity,  "YOUR_UMENG_SMS_SECRET")

        PushAgent.getInstance(activity).onAppStart()
        PushAgent.getInstance(activity).register(PushRegisterCallback(this))
        // Later getLoginToken results arrive at phoneVerifyTokenListener, not at the caller.
        verifyHelper  = UMVerifyHelper.getInstance(activity, phoneVerifyTokenListener)
        //设置秘钥
        verifyHelper?.setAuthSDKInfo( "YOUR_UMENG_AUTH_SECRET")
        //环境检测
        verifyHelper?.checkEnvAvailable(2)
        // 点击控件监听
        verifyHelper?.setUIClickListener(uiClickListener)
        //登录预取号
        verifyHelper?.accelerateLoginPage(360000, manager)

        var authUIConfig	: UMAuthUIConfig	?		= null;
        // Privacy checkbox starts unchecked and a 300 by 300 privacy alert is shown; string values
        // fall back to empty text when activity is null.
        authUIConfig = UMAuthUIConfig.Builder()
            //状态栏设置
            .setStatusBarColor(Color.TRANSPARENT)      //沉浸式状态栏效果，该属性跟setStatusBarUIFlag()方法配合使用。
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)     //沉浸式状态栏效果，设置状态栏的颜色和字体.
            .setLightColor(true)		    //状态栏暗色时，设置为false，沉浸式状态栏效果，与setStatusBarColor一起使用.
            //导航栏设置
            .setNavHidden(true) //不设置导航栏
            //Logo图标设置
            .setLogoHidden(false)
            .setLogoImgPath("logo_no_text")
            .setLogoWidth(68)
            .setLogoHeight(68)
            //设置slogan文案及属性
            .setSloganTextSize(12)
            //背景设置
            .setLogBtnBackgroundPath("login_btn_bg")
            .setPageBackgroundPath("bg")
            .setSwitchAccText(activity?.getString(R.string.otherLogin) ?:  "")
            .setSwitchAccTextSize(14)
            .setSwitchAccTextColor(Color.parseColor("#b0a8a7"))
            .setAppPrivacyOne(activity?.getString(R.string.agreement) ?:  "",activity?.getString(R.string.agreementUrl) ?: "")
            .setWebNavColor(Color.WHITE)
            .setWebViewStatusBarColor(Color.WHITE)
            //授权页隐私协议check框状态
            .setPrivacyState(false)
            .setPrivacyAlertIsNeedShow(true)
            .setPrivacyAlertWidth(300)
            .setPrivacyAlertHeight(300)
            .setPrivacyAlertCornerRadiusArray(intArrayOf(10, 10, 10, 10))
            .setPrivacyAlertTitleTextSize(18)
            .setPrivacyAlertContentTextSize(14)
            .setPrivacyAlertTitleOffsetY(24)
            .setPrivacyAlertContentHorizontalMargin(16)
            .setPrivacyAlertContentVerticalMargin(24)
            .setPrivacyAlertBtnBackgroundImgPath("login_btn_bg")
            .setPrivacyAlertBtnTextColor(Color.WHITE)
            .setPrivacyAlertBtnTextSize(16)
            .setPrivacyAlertBtnWidth(160)
            .setPrivacyAlertCloseBtnShow(false)
            .setPrivacyAlertCloseImgHeight(24)
            .create()
        // Applied only after create(), so the page uses the finished config.
        verifyHelper?.setAuthUIConfig(authUIConfig)

        // Adds the item_wechat_login_btn layout to the auth page; the delegate wires its click
        // handling when the view is created.
        val viewDelegate: VerifyViewDelegate = VerifyViewDelegate(this)
        verifyHelper?.addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.item_wechat_login_btn, viewDelegate).build())
    }

    companion object {
       /**
        * Parses s as JSON into ResponseData with Gson and returns its token field; malformed JSON
        * makes Gson throw JsonSyntaxException.
        */
       fun extractToken(t: LoginVerifyHelper, s: String): String {
            val gson = Gson()
            val data = gson.fromJson(s, ResponseData::class.java)
           Log.d("UMengVerifyHelper", "extractTokenUsingGson")
           return data.token
        }
    }

    /**
     * Returns at once; the token comes back asynchronously through the listener set in init, with
     * 3000 passed as the timeout.
     */
    fun requestLoginToken() {
        verifyHelper?.getLoginToken(activity, 3000)
    }
}
