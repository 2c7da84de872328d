/*
 * Renders the bind authorization panel: a title, agreement text with clickable protocol names, an
 * optional consent check box, a confirm button with a loading state and a back button. The
 * constructor finds the views, fills them from the bean and wires the clicks, and user actions go
 * out through BindAuthorizeListener. After a request ends, the owner must call setLoading(false)
 * to enable confirm again. Protocol names open the agreement screen through the agreement service,
 * and animateHeight expands or collapses the root layout.
 */
package com.bytedance.sdk.empay.proguard.authorizeview

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseView
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.ProtocolGroupContents
import com.bytedance.sdk.empay.proguard.helper.DialogCloseHelper
import com.bytedance.sdk.empay.proguard.helper.JsonUtils
import com.bytedance.sdk.empay.proguard.helper.ViewClickBinder
import com.alralin.empay.R
import span.BaseClickableSpan

class BindAuthorizeView(
    private val authorizeContentView: View?,
    private var bean: CJPayBindAuthorizeBean,
    private var listener: BindAuthorizeListener
) : BaseView(authorizeContentView) {

    private var rootLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private var agreementContentView: TextView? = null
    private var confirmButton: CJPayCustomButton? = null
    private var loadingView: ProgressBar? = null
    private var backButton: ImageView? = null
    private var agreementCheckBox: CJPayCircleCheckBox? = null
    private var agreementGroup: View? = null
    private var toastView: View? = null
    /**
     * Cleared while loading, so repeated taps cannot fire onConfirm twice.
     */
    private var confirmEnabled: Boolean = true

    interface BindAuthorizeListener {
        fun onBack()
        fun onConfirm(buttonText: String)
        fun onProtocolClick(groupName: String)
    }

    /**
     * initViews must run before bindListeners, because the listeners are attached to the views it
     * looks up.
     */
    init {
        initViews()
        bindListeners()
    }

    private fun initViews() {
        authorizeContentView?.let {
            rootLayout = it.findViewById(R.id.cj_pay_outer_authorize_root)
            titleView = it.findViewById(R.id.cj_pay_outer_authorize_title)
            agreementContentView = it.findViewById(R.id.cj_pay_outer_authorize_agreement_content)
            confirmButton = it.findViewById(R.id.cj_pay_outer_authorize_confirm_btn)
            loadingView = it.findViewById(R.id.cj_pay_outer_authorize_confirm_btn_loading)
            backButton = it.findViewById(R.id.cj_pay_outer_authorize_back)
            agreementCheckBox = it.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox)
            agreementGroup = it.findViewById(R.id.cj_pay_outer_agreement_group)
            toastView = it.findViewById(R.id.cj_pay_outer_authorize_toast)
        }
        // The check box starts unchecked and is shown only when protocol_check_box is exactly "1";
        // any other value, or missing group contents, hides it.
        agreementCheckBox?.run {
            setIESNewStyle(true)
            setWithCircleWhenUnchecked(true)
            setChecked(false)
            val showCheckBox = bean.protocol_group_contents?.protocol_check_box == "1"
            setVisibility(
                if (showCheckBox) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
        }
        fillAgreementText()
    }

    private fun bindListeners() {
        ViewClickBinder.bindClick(confirmButton) {
            // Confirm goes out only when the consent check passes; the button's current text is
            // sent and loading starts, which blocks further confirms.
            if (checkAgreementState()) {
                if (confirmEnabled) {
                    listener.onConfirm(confirmButton?.text.toString())
                    setLoading(true)
                }
            } else {
                // 未勾选协议时短暂提示
                toastView?.setVisibility(android.view.View.VISIBLE)
                // The toast is hidden again after 3000 ms as INVISIBLE, so it keeps its layout
                // space.
                DialogCloseHelper.postDelayed(
                    getActivity(),
                    {
                        toastView?.setVisibility(android.view.View.INVISIBLE)
                    },
                    3000
                )
            }
        }
        ViewClickBinder.bindClick(backButton) { listener.onBack() }
        agreementCheckBox?.run {
            ViewClickBinder.bindClick(this) {
                // Toggles the checked state by hand on each tap.
                if (checkBoxView.isChecked()) {
                    setChecked(false)
                } else {
                    setChecked(true)
                }
            }
        }
    }

    private fun fillAgreementText() {
        val displayDesc = bean.authorize_brief_info.display_desc
        val guideMessage = bean.protocol_group_contents.guide_message
        val tailGuideMessage = bean.protocol_group_contents.tail_guide_message
        titleView?.setVisibility(if (TextUtils.isEmpty(displayDesc)) android.view.View.GONE else android.view.View.VISIBLE)
        titleView?.text = displayDesc

        // 下一个协议名称在文案中的起始位置
        var preBuilderLen = guideMessage.length
        val builder = SpannableStringBuilder(guideMessage)
        val bean1 = bean.protocol_group_contents
        // The names object is iterated by key: the key selects the protocol list to open, and the
        // value is the text shown.
        val protocolMap = JsonUtils.toJson(bean1.protocol_group_names)
        builder.append(" ")
        preBuilderLen += " ".length
        // Each name is appended and spanned from preBuilderLen, then a separator is added.
        // Example: a 5-char guide message plus the space gives a start of 6; names of 4 and 3
        // chars get spans [6,10) and [11,14), and preBuilderLen ends at 15.
        val it = protocolMap.keys()
        while (it.hasNext()) {
            val key = it.next()
            val value = protocolMap.optString(key)
            builder.append(value)
            val mProtocolSpan = ProtocolSpan(
                value, key, bean1, this@BindAuthorizeView, builder, preBuilderLen
            )
            // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span join the link, but
            // not text added right after it.
            builder.setSpan(
                mProtocolSpan,
                preBuilderLen,
                preBuilderLen + value.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            preBuilderLen += value.length
            val tmp = "\u3001"
            builder.append(tmp)
            preBuilderLen += tmp.length
        }
        // 去掉末尾多余的一个字符
        val deletePosition = builder.length - 1
        builder.delete(deletePosition, builder.length)
        val tmp2 = "，"
        builder.append(tmp2)
        builder.append(tailGuideMessage)
        // LinkMovementMethod is required for the spans to receive clicks; the transparent
        // highlight color hides the press highlight.
        agreementContentView?.setMovementMethod(LinkMovementMethod.getInstance())
        val resource = getContext()?.resources
        resource?.let { r: Resources ->
            agreementContentView?.setHighlightColor(r.getColor(R.color.cj_pay_color_trans))
        }
        agreementContentView?.text = builder
    }

    class ProtocolSpan(
        private val groupName: String,
        private val protocolGroupName: String,
        private val bean: ProtocolGroupContents,
        private val view: BindAuthorizeView,
        private val builder: SpannableStringBuilder,
        private var length: Int
    ) : BaseClickableSpan() {

        /**
         * Reports the group's display text to the listener, then opens the agreement screen with
         * the protocol list looked up by the group key.
         */
        override fun onSpanClick(widget: View) {
            // 支付协议点击
            view.listener.onProtocolClick(groupName)

            val iGaltaNorAgreementService = CJPayServiceManager.getInstance().
                getIService(ICJPayAgreementService::class.java)
            iGaltaNorAgreementService.startGaltaNorAgreementActivity(
                view.getContext(),
                bean.getProtocolJsonListByGroup(protocolGroupName),
                true,
                null
            )
        }
    }

    /**
     * Confirm is allowed when the group is visible with a visible, checked check box, when the
     * group is visible and the check box is GONE, or when the group is GONE. Any other state, such
     * as an INVISIBLE or missing group, blocks it.
     */
    private fun checkAgreementState(): Boolean {
        if (agreementGroup?.getVisibility() == android.view.View.VISIBLE &&
            agreementCheckBox?.getVisibility() == android.view.View.VISIBLE
        ) {
            return agreementCheckBox?.getCheckBox()?.isChecked() ?: false
        }
        if (agreementGroup?.getVisibility() == android.view.View.VISIBLE &&
            agreementCheckBox?.getVisibility() == android.view.View.GONE
        ) {
            return true
        }
        if (agreementGroup?.getVisibility() == android.view.View.GONE) {
            return true
        }
        return false
    }

    /**
     * While loading, the button text is emptied so the spinner shows in its place; ending loading
     * restores the text from the string resource, not whatever text was there before.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingView?.setVisibility(android.view.View.VISIBLE)
            confirmButton?.text = ""
            confirmEnabled = false
        } else {
            loadingView?.setVisibility(android.view.View.GONE)
            confirmButton?.text = getContext().getString(R.string.cj_pay_authorize_confirm_button)
            confirmEnabled = true
        }
    }

    fun animateHeight(isShow: Boolean) {
        // 尚未测量时先测量一次，以便拿到目标高度
        rootLayout?.takeIf { it.measuredHeight == 0 }?.run {
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            rootLayout?.measure(w, h)
        }
        rootLayout?.let { viewHeightAnimatorUtil ->
            com.bytedance.sdk.empay.proguard.util.ViewHeightAnimator.animate(
                viewHeightAnimatorUtil,
                isShow,
                viewHeightAnimatorUtil.measuredHeight,
                null
            )
        }
    }
}
