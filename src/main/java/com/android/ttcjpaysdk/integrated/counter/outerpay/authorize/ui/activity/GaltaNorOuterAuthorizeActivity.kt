/*
 * Runs an authorize-then-bind screen for an outer payment entry. initData shows loading through
 * the outer pay service and asks the presenter for the authorize protocol, which answers through
 * the BindAuthorizeCallback methods. A good protocol builds a BindAuthorizeView inside
 * mRootLayout, so initView must have set that layout by then. The bind result then finishes with
 * status "0", hands a redirect schema to the general pay callback, or shows a dialog or toast. A
 * back press reports status "1" instead.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IOuterPayService
import com.android.ttcjpaysdk.base.service.annotation.CJPayRouter
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindBytePayBean
import com.bytedance.sdk.empay.proguard.authorize.AuthorizeReporter
import com.bytedance.sdk.empay.proguard.authorize.BindAuthorizeModel
import com.bytedance.sdk.empay.proguard.authorizepresenter.BindAuthorizePresenter
import com.bytedance.sdk.empay.proguard.authorizeview.BindAuthorizeView
import com.bytedance.sdk.empay.proguard.contract.BindAuthorizeCallback
import com.bytedance.sdk.empay.proguard.state.CashierGlobalState
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import com.bytedance.sdk.empay.proguard.mvp.MvpPresenterFactory
import com.alralin.empay.R
import app.tracking.GaltaNorCallBackCenter
import app.util3.CommonUtils
import ui.ClickRouter
import listener.AuthorizeViewListener
import org.json.JSONObject

@CJPayRouter("/authorize/GaltaNorOuterAuthorizeActivity")
class GaltaNorOuterAuthorizeActivity : MvpBaseLoggerActivity<BindAuthorizePresenter, AuthorizeReporter>(),
    BindAuthorizeCallback {

    @JvmField
    var mRootLayout: RelativeLayout? = null
    @JvmField
    var mAuthorizeProtocolView: BindAuthorizeView? = null
    @JvmField
    var mayService: IOuterPayService? = null

    companion object {
        /**
         * Used as the numeric status for both the error dialog and the finish callback.
         */
        const val DEFAULT_STATUS = 0
    }

    override fun initData() {
        mayService = CJPayServiceManager.getInstance().getIService(IOuterPayService::class.java) as IOuterPayService?
        mayService?.startLoading(this)
        // Clears any callback left on the shared callback center before this flow starts.
        GaltaNorCallBackCenter.getInstance().callback = null

        // 请求授权信息
        val params = hashMapOf(Pair("bind_content", ""))
        // The query is sent with an empty bind_content. The answer arrives in
        // onFetchAuthProtocolSuccess or onFetchAuthProtocolFail.
        presenter?.queryBindAuthorizeInfo(params)
    }

    override fun getLayoutId(): Int = R.layout.cj_pay_activity_outer_authorize_layout

    override fun initView() {
        findViewById<View>(R.id.cj_pay_single_fragment_activity_root_view)
        mRootLayout = findViewById(R.id.cj_pay_outer_authorize_root)
    }

    override fun createPresenterFactory(): MvpPresenterFactory {
        return BindAuthorizeModel()
    }

    override fun initListeners() {
    }

    override fun onFetchAuthProtocolSuccess(userInfo: CJPayBindAuthorizeBean?) {
        // A null bean, or one whose response is not OK, is handled like a failure, but the error
        // dialog gets an empty message.
        if (userInfo != null && userInfo.isResponseOK()) {
            mayService?.hideLoading(this, true, showContent = true)
            // The view is built with the fetched bean and a listener wrapping this activity, then
            // expanded at once with animateHeight(true).
            mAuthorizeProtocolView = BindAuthorizeView(mRootLayout, userInfo, AuthorizeViewListener(this)).apply {
                animateHeight(true)
            }
            reporter?.reportShow()
        } else {
            mayService?.hideLoading(this, false, showContent = false)
            mayService?.showSingleBtnErrorDialog(this, DEFAULT_STATUS, "")
        }
    }

    override fun onFetchAuthProtocolFail(code: String?, msg: String?) {
        mayService?.hideLoading(this, false, showContent = false)
        // A null msg is shown as an empty string.
        mayService?.showSingleBtnErrorDialog(this, DEFAULT_STATUS, msg ?: "")
        reporter?.sendLog("onFetchAuthProtocolFail", code, msg)
    }

    override fun onBindBytepaySuccess(data: CJPayBindBytePayBean?) {
        if (data != null && data.isResponseOK()) {
            // Success is reported as "1" before branching on is_complete.
            reporter?.reportResult("1", data.code, data.msg)

            // When is_complete is true the flow ends here: status "0" is sent, then the activity
            // finishes.
            if (data.is_complete) {
                // 不需要再走lynx
                finishWithStatus("0")
                finish()
            } else {
                // 调用schema
                val schema = data.redirect_url
                val isLyxn = data.is_redirect_url_lynx
                // An empty redirect_url does nothing more here; only the button loading is cleared
                // below.
                if (!TextUtils.isEmpty(schema)) {
                    val params = JSONObject()
                    try {
                        params.put("schema", schema)
                        // Nothing happens if generalPay is null. The type argument is 98 when
                        // is_redirect_url_lynx is set, otherwise 99. The config is passed as a
                        // clone of CashierGlobalState.config.
                        GaltaNorCallBackCenter.getInstance().generalPay?.pay(
                            this,
                            params.toString(),
                            if (isLyxn) 98 else 99,
                            "",
                            "",
                            "",
                            "from_native",
                            CommonUtils.cloneConfig(CashierGlobalState.config),
                            AuthorizeViewListener(this)
                        )
                    } catch (e: Exception) {
                        // A failure from building the JSON or from pay is only logged, and the
                        // screen stays open.
                        val errorMsg = "Parser error: $e"
                        reporter?.sendLog("executeLynxProcess", null, errorMsg)
                    }
                }
            }
        } else {
            if (data != null && data.button_info != null) {
                val btnInfo = data.button_info
                // && binds tighter than ||, so a toast shows when both title and description are
                // empty, or when the button text is empty. For example, title "A", empty page_desc
                // and button "OK" lead to the dialog.
                if (TextUtils.isEmpty(btnInfo.main_title) && TextUtils.isEmpty(btnInfo.page_desc)
                    || TextUtils.isEmpty(btnInfo.button_desc)
                ) {
                    DisplayUtils.showToast(this, getString(R.string.cj_pay_network_exception), 0, 17, 0, 0)
                } else {
                    // Shrinks the authorize view before the dialog opens.
                    mAuthorizeProtocolView?.animateHeight(false)
                    showDialog(
                        DialogFactory.create(this)
                            .setCloseListener(ClickRouter(this, 2))
                            .setTitle(btnInfo.main_title)
                            .setTitleBold(true)
                            .setTitleColor(resources.getColor(R.color.cj_pay_color_black_161823))
                            .setSubtitle(btnInfo.page_desc)
                            .setButtonText(btnInfo.button_desc)
                            .setCancelable(true)
                            .setButtonColor(resources.getColor(R.color.cj_pay_color_black_161823))
                            .setHeight(280)
                    )
                }
            } else {
                // Falls back to the network-exception text when data is null or its msg is empty.
                val msg = if (data != null && !TextUtils.isEmpty(data.msg)) {
                    data.msg
                } else {
                    getString(R.string.cj_pay_network_exception)
                }
                DisplayUtils.showToast(this, msg, 0, 17, 0, 0)
            }
            // Failure is reported as "0"; a null code or msg is sent as an empty string.
            reporter?.reportResult(
                "0",
                data?.code ?: "",
                data?.msg ?: "",
            )
            reporter?.sendLog("onBindBytepaySuccess", data?.code, data?.msg, data?.button_info?.main_title)
        }
        // Runs for every outcome of the bind result, so the button always leaves its loading
        // state.
        mAuthorizeProtocolView?.setButtonLoading(false)
    }

    override fun onBindBytepayFail(code: String?, msg: String?) {
        // msg may be null and is passed to the toast as it is.
        DisplayUtils.showToast(this, msg, 0, 17, 0, 0)
        reporter?.reportResult(
            "0",
            code ?: "",
            msg ?: "",
        )
        mAuthorizeProtocolView?.setButtonLoading(false)
        reporter?.sendLog("onBindBytepayFail", code, msg)
    }

    override fun onBackPressed() {
        // Status "1" reaches the service before the default back handling runs.
        finishWithStatus("1")
        super.onBackPressed()
    }

    fun finishWithStatus(status: String) {
        // Every finish report uses DEFAULT_STATUS and an empty last argument; only the status
        // string changes.
        mayService?.onFinishCallback(this, DEFAULT_STATUS, status, "")
    }
}
