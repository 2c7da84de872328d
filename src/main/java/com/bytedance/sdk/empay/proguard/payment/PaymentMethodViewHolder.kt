/*
 * Binds one payment-method row of the cashier list from a PaymentMethodInfo, filling two parallel
 * areas: a merge block driven by the tt_ fields and a main block driven by title, mark, sub_title,
 * icon_url and voucher data. bind runs the parent binding, then the merge block, then the main
 * icon, title and subtitle, then applyEnabledState, the vouchers label and the discount banner,
 * and finally sets margins and the divider from what those steps reported. Availability, meaning
 * isCardAvailable and not on the CardNoChecker block list, drives tag styles, text colours and the
 * divider. The global loading flags in PaymentMethodAdapter and the response in CashierGlobalState
 * are read again on each bind, and every tap is routed through getActionListener.
 */
package com.bytedance.sdk.empay.proguard.payment

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.cashier.TextStyleApplier
import com.bytedance.sdk.empay.proguard.adapter.PaymentMethodAdapter
import com.bytedance.sdk.empay.proguard.state.CashierGlobalState
import com.bytedance.sdk.empay.proguard.cashier2.CardNoChecker
import com.bytedance.sdk.empay.proguard.cashier2.PaymentRendererHolder
import com.bytedance.sdk.empay.proguard.cashier2.PromotionInfoExtractor
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.ThrottledClickListener
import com.alralin.empay.R

/**
 * Open so subclasses can override titleColor. Each view is looked up once at construction and
 * reused on every later bind, so each bind step must set both the shown and the hidden state of
 * the views it touches.
 */
open class PaymentMethodViewHolder(itemView: View) : ConfigurableViewHolder(itemView) {
    /**
     * Result of the last bindSubTitle call for the main subtitle; bind reads it right afterwards
     * to pick the arrow and loading margins, so it is only meaningful after bind has run.
     */
    private var subTitleShown = false
    private val context: Context = itemView.context
    private val iconLayout: FrameLayout =
        itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val iconMask: ImageView =
        itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout =
        itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    private val title: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendIcon: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val subTitle: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    private val arrow: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loading: ProgressBar =
        itemView.findViewById(R.id.cj_pay_payment_method_loading)
    private val checkbox: CJPayCircleCheckBox =
        itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    // merge methods
    private val mergeIconLayout: FrameLayout =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_layout)
    private val mergeIcon: ImageView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_icon)
    private val mergeIconMask: ImageView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_unable_mask)
    private val guideSection: FrameLayout =
        itemView.findViewById(R.id.cj_pay_payment_guide_section)
    private val middleDivider: View = itemView.findViewById(R.id.cj_pay_middle_divider)
    private val detailSection: FrameLayout =
        itemView.findViewById(R.id.cj_pay_payment_detail_section)
    private val mergeTitle: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_title)
    private val mergeRecommendIcon: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_recommend_icon)
    private val mergeSubTitle: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title)
    private val mergeSubTitleIcon: TextView =
        itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title_icon)

    // discount more
    private val discountMoreLayout: ViewGroup =
        itemView.findViewById(R.id.cj_pay_discount_more_layout)
    private val discountMoreArrow: View =
        itemView.findViewById(R.id.cj_pay_icon_discount_more_arrow)
    private val discountMoreText: TextView =
        itemView.findViewById(R.id.cj_pay_discount_more_tv)
    private val discountMoreButton: TextView =
        itemView.findViewById(R.id.cj_pay_discount_more_btn)
    private val discountMoreLoading: ProgressBar =
        itemView.findViewById(R.id.cj_pay_discount_more_loading)

    /**
     * Shows the banner only when the method has no vouchers label and the promotion has both
     * banner text and a button label; e.g. empty vouchers_label, card_banner set and
     * card_banner_button_label set gives a visible banner whose tap goes to onDiscountMoreClick.
     * With no counter response or null info it returns false before touching any view, so the
     * banner views keep whatever they last showed.
     */
    private fun bindDiscountMore(info: PaymentMethodInfo?): Boolean {
        val config = CashierGlobalState.counterResponseBean ?: return false
        val info = info ?: return false

        val promotionInfo = PromotionInfoExtractor.getPromotionInfo(config)

        val isQuickpayCardEnableWithText =
            TextUtils.isEmpty(info.voucher_info.vouchers_label)
                    && !TextUtils.isEmpty(promotionInfo.card_banner)
                    && !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        if (isQuickpayCardEnableWithText) {
            discountMoreLayout.isVisible = true
            discountMoreArrow.isVisible = true
            discountMoreText.text = promotionInfo.card_banner
            discountMoreButton.text = promotionInfo.card_banner_button_label
            discountMoreLayout.setOnClickListener(createBannerClickListener(info))
        } else {
            discountMoreLayout.isVisible = false
            discountMoreArrow.isVisible = false
            discountMoreLayout.setOnClickListener(null)
        }

        // The loading flag overrides the label: while loading the button text is blanked and the
        // spinner shown, even when the banner itself is hidden; otherwise the label is written
        // again, which is why the visible case sets it twice.
        if (PaymentMethodAdapter.isDiscountLoading()) {
            discountMoreLoading.isVisible = true
            discountMoreButton.text = ""
        } else {
            discountMoreLoading.isVisible = false
            discountMoreButton.text = promotionInfo.card_banner_button_label
        }
        // Feeds setDividerVisibility, where a visible banner hides the bottom divider.
        return isQuickpayCardEnableWithText
    }

    /**
     * Does nothing when vouchers_label is empty. With a mark present the label goes straight into
     * subTitleIcon; without one, setTextInFittingView chooses by free width between the tag beside
     * the title and the subtitle icon. It runs after bindSubTitle in bind, so it overwrites
     * subtitle icon text set there.
     */
    private fun bindVouchersLabel(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            return
        }
        if (!TextUtils.isEmpty(info.mark)) {
            subTitleIcon.text = info.voucher_info.vouchers_label
        } else {
            setTextInFittingView(
                title,
                recommendIcon,
                subTitle,
                subTitleIcon,
                info.voucher_info.vouchers_label
            )
        }
    }

    /**
     * The merge block is bound first with a fixed 24dp icon and a 120f title width, and its
     * subtitle never takes the blocked-card flag or a title suffix.
     */
    override fun bind(info: PaymentMethodInfo) {
        super.bind(info)

        PaymentRendererHolder.setIconSize(mergeIconLayout, mergeIcon, mergeIconMask,
            DisplayUtils.dp2px(context, 24f)
        )
        PaymentRendererHolder.loadIcon(
            mergeIcon, mergeIconMask, info.tt_icon_url,
            true
        )
        PaymentRendererHolder.bindTitleWithMark(
            context, mergeTitle, mergeRecommendIcon,
            info.tt_title,
            info.tt_mark,
            120f, false
        )
        // Tag styling follows availability, so an unavailable or blocked method gets the disabled
        // tag style in the merge block as well.
        TextStyleApplier.applyStyle(
            mergeRecommendIcon,
            context,
            isPaymentMethodAvailable(info),
            5
        )
        PaymentRendererHolder.bindMarkStyle(
            context,
            mergeRecommendIcon,
            info.tt_mark
        )

        //绑定tt_sub_title
        PaymentRendererHolder.bindSubTitle(
            context,
            mergeSubTitle,
            mergeSubTitleIcon,
            info.tt_sub_title_icon,
            info.tt_sub_title,  // 使用tt_sub_title字段
            DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 96f),
            false,
            null
        )
        TextStyleApplier.applyStyle(
            mergeSubTitleIcon,
            context, isPaymentMethodAvailable(info), 5
        )
        // 判断是否需要调整icon位置
        if ((TextUtils.isEmpty(info.tt_title) && TextUtils.isEmpty(info.tt_mark)) ||
            (TextUtils.isEmpty(info.tt_sub_title) && TextUtils.isEmpty(info.tt_sub_title_icon))
        ) {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f)
            )
        } else {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 18f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 18f)
            )
        }

        PaymentRendererHolder.setIconSize(
            iconLayout, icon, iconMask,
            DisplayUtils.dp2px(context, 24f)
        )
        // 新增icon路径加载
        if ("addcard" == info.paymentType) {
            icon.tag = null
            iconMask.tag = null
            icon.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            iconMask.isVisible = false
            iconLayout.isVisible = true
            contentLayout.setPadding(DisplayUtils.dp2px(context, 30f), 0, 0, 0)
        } else if (TextUtils.isEmpty(info.icon_url).not()) {
            icon.tag = info.icon_url
            iconMask.tag = info.icon_url
            PaymentRendererHolder.loadIconByUrl(
                info.icon_url,
                icon,
                iconMask,
                isPaymentMethodAvailable(info)
            )
            iconLayout.isVisible = true
            contentLayout.setPadding(0, 0, 0, 0)
        } else {
            icon.tag = null
            iconMask.tag = null
            icon.setImageBitmap(null)
            iconMask.isVisible = false
            iconLayout.isVisible = false
            contentLayout.setPadding(0, 0, 0, 0)
        }
        // hasTextMark is what bindTitleWithMark reports for the main title; it later chooses the
        // subtitle colour and whether a title suffix is passed to bindSubTitle. The title width is
        // 130f for add-card and 120f otherwise, and the last flag is true only for quickpay.
        val hasTextMark = PaymentRendererHolder.bindTitleWithMark(
            context,
            title, recommendIcon,
            info.title, info.mark,
            if ("addcard" == info.paymentType) 130f else 120f,
            "quickpay" == info.paymentType
        )
        PaymentRendererHolder.bindMarkStyle(
            context,
            recommendIcon,
            info.mark
        )

        checkbox.setWithCircleWhenUnchecked(true)
        checkbox.isChecked = info.isChecked
        // The merge title always gets this fixed colour, unlike the main title, whose colour
        // applyEnabledState picks from availability.
        val primaryTextColor = context.resources.getColor(R.color.cj_pay_color_black_34)
        mergeTitle.setTextColor(primaryTextColor)
        applyEnabledState(info, hasTextMark)
        // The loading flag is global, so while it is set every row shows the spinner in place of
        // its arrow.
        if (PaymentMethodAdapter.isMethodLoading()) {
            arrow.isVisible = false
            loading.isVisible = true
        } else {
            arrow.isVisible = true
            loading.isVisible = false
        }
        // Available width is the screen width minus 122dp for add-card or 96dp otherwise; e.g. a
        // 1080px screen at density 3 gives 1080 - 288 = 792px. With a text mark the title is split
        // on the character class of full-width and ASCII parentheses and the pipe, and element 1
        // is passed; e.g. "Card(1234)" gives ["Card", "1234"], so "1234" is passed.
        subTitleShown = PaymentRendererHolder.bindSubTitle(
            context, subTitle, subTitleIcon,
            info.sub_title_icon,
            info.sub_title,
            DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(
                context,
                if ("addcard" == info.paymentType) 122f else 96f
            ),
            isBlockedCard(info.card_no),
            if (hasTextMark) info.title.split("[（|）|(|)]".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()[1] else null
        )
        bindVouchersLabel(info)
        // Must run after bindVouchersLabel, because the banner is shown only when vouchers_label
        // is empty.
        val discountMoreShown = bindDiscountMore(info)
        // Both views get their own throttled listener, and each leads to onDetailClick for this
        // info.
        detailSection.setOnClickListener(createMergeClickListener(info))
        arrow.setOnClickListener(createMergeClickListener(info))

        // The guide section is hidden only for add-card rows that set is_hide_merge_guide_section;
        // every other row shows it.
        if ("addcard" == info.paymentType) {
            if (info.is_hide_merge_guide_section) {
                guideSection.isVisible = false
            } else {
                guideSection.isVisible = true
            }
        } else {
            guideSection.isVisible = true
        }

        // 根据是否存在副标题动态调整行高对齐样式
        if (!subTitleShown) {
            (arrow.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f)
            )
            (loading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 16f)
            )
        } else {
            (arrow.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dp2px(context, 11f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 11f)
            )
            (loading.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                DisplayUtils.dp2px(context, 11f),
                DisplayUtils.dp2px(context, 16f),
                DisplayUtils.dp2px(context, 11f)
            )
        }

        // 动态设置分割线的显示
        setDividerVisibility(info, discountMoreShown)
    }

    /**
     * Read once per bind in applyEnabledState for the main title and, when a text mark exists, for
     * the subtitle too.
     */
    open val titleColor: Int
        get() = context.resources.getColor(R.color.cj_pay_color_black_34)

    /**
     * 设置可用/不可用时的样式
     *
     * @param info
     * @param hasTextMark
     */
    private fun applyEnabledState(info: PaymentMethodInfo, hasTextMark: Boolean) {
        // Both states wire the row and checkbox to onItemClick and enable the checkbox, so a tap
        // on an unavailable row still reaches the listener; only colours and tag styles differ.
        val isEnabled = isPaymentMethodAvailable(info)
        TextStyleApplier.applyStyle(
            recommendIcon,
            context, isEnabled, 5
        )
        TextStyleApplier.applyStyle(
            subTitleIcon,
            context, isEnabled, 5
        )

        if (isEnabled) {
            // 可用状态
            val titleColor = this.titleColor
            title.setTextColor(titleColor)
            // Color.parseColor throws IllegalArgumentException on a malformed string, so a bad
            // theme colour falls back to the same fixed colour as the unconfigured case; a text
            // mark always takes titleColor instead.
            try {
                // 根据配置显示的字体颜色
                if (CashierGlobalState.counterResponseBean != null
                    && TextUtils.isEmpty(CashierGlobalState.counterResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color).not()
                ) {
                    subTitle.setTextColor(
                        if (hasTextMark) titleColor else Color.parseColor(
                            CashierGlobalState.counterResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color
                        )
                    )
                } else {
                    subTitle.setTextColor(
                        if (hasTextMark) titleColor else Color.parseColor(
                            "#999999"
                        )
                    )
                }
            } catch (e: Exception) {
                subTitle.setTextColor(
                    if (hasTextMark) titleColor else Color.parseColor("#999999")
                )
            }
            checkbox.isEnabled = true
            itemView.setOnClickListener(createItemClickListener(info))
            checkbox.setOnClickListener(createItemClickListener(info))
        } else {
            // 银行卡不可用状态
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            checkbox.isEnabled = true
            itemView.setOnClickListener(createItemClickListener(info))
            checkbox.setOnClickListener(createItemClickListener(info))
        }
    }

    /**
     * 根据 titleView 之后剩余的宽度，优先使用 recommendView 显示 text；
     * 宽度不足时隐藏 subTitleView，改用 secondarySubTitleView 显示。
     */
    private fun setTextInFittingView(
        titleView: TextView,
        recommendView: TextView,
        subTitleView: TextView,
        secondarySubTitleView: TextView,
        text: String
    ) {
        // Measuring with UNSPECIFIED gives the title its natural, unclipped width, independent of
        // the current layout pass.
        titleView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Free space is the screen width minus 160dp minus the title width; e.g. a 1080px screen
        // at density 3 with a 300px title leaves 1080 - 480 - 300 = 300px, so a 320px label moves
        // to the secondary view and the subtitle is hidden.
        if (recommendView.paint.measureText(text).toInt()
            > DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 160f) - titleView.measuredWidth
        ) {
            subTitleView.isVisible = false
            secondarySubTitleView.isVisible = true
            secondarySubTitleView.text = text
        } else {
            secondarySubTitleView.isVisible = false
            recommendView.isVisible = true
            recommendView.text = text
        }
    }

    private fun setDividerVisibility(info: PaymentMethodInfo?, discountMoreShown: Boolean) {
        // The divider is shown only for an available method, or null info, with no discount banner
        // below it.
        if ((info == null || isPaymentMethodAvailable(info)) && discountMoreShown.not()) {
            bottomDivider.isVisible = true
        } else {
            bottomDivider.isVisible = false
        }
    }

    private fun isBlockedCard(cardId: String?): Boolean {
        return CardNoChecker.isBlocked(cardId)
    }

    /**
     * The listener keeps the info given at bind time, so a changed info reaches clicks only after
     * bind runs again; a missing action listener makes the tap do nothing.
     */
    private fun createItemClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                getActionListener()?.onItemClick(info)
            }
        }
    }

    private fun createBannerClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                getActionListener()?.onDiscountMoreClick(info)
            }
        }
    }

    /**
     * Built on ThrottledClickListener, so rapid taps on the detail section or arrow are filtered
     * before onDetailClick.
     */
    private fun createMergeClickListener(info: PaymentMethodInfo): View.OnClickListener {
        return object : ThrottledClickListener() {
            public override fun doClick(v: View?) {
                getActionListener()?.onDetailClick(info)
            }
        }
    }

    /**
     * A method counts as available only when isCardAvailable holds and its card_no is not blocked
     * by CardNoChecker; this one result drives styles, colours and the divider.
     */
    private fun isPaymentMethodAvailable(info: PaymentMethodInfo): Boolean {
        // 检查银行卡是否被屏蔽
        val isBlocked = isBlockedCard(info.card_no)
        // 银行卡可用条件：cardAvailable && !isBlockedCard
        return info.isCardAvailable() && !isBlocked
    }
}
