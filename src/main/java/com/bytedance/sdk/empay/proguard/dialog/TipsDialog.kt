/*
 * Shows a non-cancelable tips dialog with a bold title, rows of sub-title and sub-content built
 * from an IconTips, and one bold confirm button. The layout is inflated in the constructor, and
 * its width is scaled from a 375dp design width to the real screen width while the height wraps
 * the content. Pressing the button first closes the dialog through DialogCloseHelper and then
 * notifies the listener. setTips fills the views only for valid input and returns the dialog for
 * chaining.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.bytedance.sdk.empay.proguard.ui.DialogCloseHelper
import com.bytedance.sdk.empay.proguard.ui.ViewClickBinder
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import com.bytedance.sdk.empay.proguard.util.TextStyleUtils
import com.alralin.empay.R

class TipsDialog(
    mContext: Context,
    themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer,
) : AnimDialog(mContext, themeResId) {

    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView
    private var listener: TipsDialogListener? = null

    init {
        initView()
    }

    private fun initView() {
        val layout = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_tips_dialog_layout, null)  // 加载提示Dialog布局文件
        setContentView(layout)
        setCancelable(false)  // 设定点击弹框外区域，不能退出弹框

        titleTextView = layout.findViewById(R.id.cj_pay_tips_dialog_title)
        contentLayout = layout.findViewById(R.id.cj_pay_tips_dialog_content)
        singleBtn = layout.findViewById(R.id.cj_pay_tips_dialog_single_btn_view)

        singleBtn.let { button ->
            ViewClickBinder.bindClick(button) {
                // Closing happens before the callback, so the listener runs with the dialog
                // already being dismissed.
                DialogCloseHelper.close(this)
                listener?.onConfirmClick()
            }
        }

        TextStyleUtils.applyBoldStyle(titleTextView)
        TextStyleUtils.applyBoldStyle(singleBtn)

        // 弹框宽度默认272dp，高度自适应
        applyWidth(context, 272, layout)
    }

    fun setTips(tips: IconTips?): TipsDialog {
        // The views change only when tips is non-null, its title is non-empty and content_list has
        // items; otherwise the current title and rows stay as they are.
        if (tips != null && !TextUtils.isEmpty(tips.title) && tips.content_list.isNotEmpty()) {
            titleTextView.text = tips.title
            // Old rows are cleared so that a repeated setTips replaces the list instead of adding
            // to it.
            contentLayout.removeAllViews()

            for (dialogItem in tips.content_list) {
                val itemLayout = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_tips_dialog_layout, null)
                val titleView = itemLayout.findViewById<TextView>(R.id.cj_pay_tips_item_title)
                val contentView = itemLayout.findViewById<TextView>(R.id.cj_pay_tips_item_content)

                val paramsLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Each row gets an 8dp top margin and fills the container width.
                paramsLayout.setMargins(0, DisplayUtils.dipToPx(context, 8f), 0, 0)
                itemLayout.layoutParams = paramsLayout

                // Sub-title and sub-content are each shown only when non-empty; otherwise they
                // keep the visibility the item layout gives them.
                if (!TextUtils.isEmpty(dialogItem.sub_title)) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = dialogItem.sub_title
                    TextStyleUtils.applyBoldStyle(titleView as TextView)
                }
                if (!TextUtils.isEmpty(dialogItem.sub_content)) {
                    contentView.visibility = View.VISIBLE
                    contentView.text = dialogItem.sub_content
                }
                contentLayout.addView(itemLayout)
            }
        }
        return this
    }

    /**
     * Scales a dp value by the ratio of screen width to a 375dp design width. The dp-to-px factor
     * cancels out, so 272 on a 1080px-wide screen gives 272 / 375 × 1080 ≈ 783px after truncation.
     */
    private fun scaleWidth(context: Context, designValue: Int): Int {
        var currentValue = designValue
        // Zero or negative values are returned unchanged, and applyWidth then treats them as "do
        // not resize".
        if (currentValue <= 0) {
            return currentValue
        }
        val screenWidthPx: Float = DisplayUtils.getScreenWidth(context).toFloat()
        val designWidthPx =
            DisplayUtils.dipToPx(
                context,
                375f
            )
        currentValue =
            (DisplayUtils.dipToPx(context, designValue.toFloat()).toFloat() / designWidthPx.toFloat() * screenWidthPx).toInt()
        return currentValue
    }

    private fun applyWidth(context: Context, designWidth: Int, view: View) {
        // A design width outside 0..375 falls back to 272. A width of 0 passes the check but
        // scales to 0, so no params are set.
        val width = scaleWidth(
            context,
            if (designWidth in 0..375) designWidth else 272
        )
        if (width > 0) {
            // FrameLayout params replace the params that setContentView gave the view: the width
            // is the scaled pixels and the height wraps the content.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.width = width
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
        }
    }

    interface TipsDialogListener {
        fun onConfirmClick()
    }
}
