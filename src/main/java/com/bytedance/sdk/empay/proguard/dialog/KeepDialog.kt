/*
 * Builds a non-cancelable, 280dp-wide retention dialog with a close icon, a main button, an
 * optional verify-type link, and a body that is either one text with a highlighted span or a list
 * of message rows. All views are inflated and bound in the constructor, so each setter can be
 * called right after construction and returns the dialog for chaining. setContent chooses the text
 * path or the list path by runtime type, and each path hides the other container. The three clicks
 * go to the mutable listener, which is read at click time, so it can be assigned before or after
 * the setters.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.TextColorSpan
import com.bytedance.sdk.empay.proguard.text.TextViewUtils
import com.bytedance.sdk.empay.proguard.ui.ViewClickBinder
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import com.alralin.empay.R
import app.tracking.SdkConfig2

class KeepDialog(mContext: Context, themeResId: Int) : AnimDialog(mContext, themeResId) {

    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var contentListLayout: LinearLayout
    private lateinit var singleBtn: CJPayCustomButton
    private lateinit var anotherVerifyType: TextView
    /**
     * Read on each click, so a click with no listener set does nothing.
     */
    var listener: KeepDialogListener? = null

    /**
     * Runs after the AnimDialog constructor, so context is ready, and the views exist before any
     * setter or onCreate is called.
     */
    init {
        initView()
    }

    private fun initView() {
        val layout = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_keep_dialog_layout, null)
        setContentView(layout)
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // code driven by the listener callbacks.
        setCancelable(false)
        closeImage = layout.findViewById(R.id.keep_dialog_close_image)
        titleTextView = layout.findViewById(R.id.keep_dialog_title)
        contentTextView = layout.findViewById(R.id.keep_dialog_text)
        contentListLayout = layout.findViewById(R.id.content_list_layout)
        singleBtn = layout.findViewById(R.id.keep_dialog_btn)
        anotherVerifyType = layout.findViewById(R.id.keep_dialog_another_verify_type)
        ViewClickBinder.bindClick(closeImage) {
            listener?.onCloseClick()
        }

        ViewClickBinder.bindClick(singleBtn) {
            listener?.onSingleBtnClick()
        }

        ViewClickBinder.bindClick(anotherVerifyType) {
            listener?.onVerifyTypeClick()
        }
        // The layout params are read only after setContentView, because inflating with a null root
        // leaves the view without params; setContentView attaches the view and gives it params,
        // which are then resized here.
        val width = DisplayUtils.dipToPx(context, 280f)
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        layout.layoutParams.width = width
        layout.layoutParams.height = height
    }


    fun setTitleText(title: String): KeepDialog {
        titleTextView.text = title
        return this
    }

    /**
     * A String goes to the text path and an ArrayList goes to the row list. Any other type is
     * ignored and leaves the earlier content in place. List elements are used as
     * RetainMessageInfo, so they must be of that type.
     */
    fun setContent(content: Any): KeepDialog {
        if (content is String) {
            setContentText(content)
        } else if (content is java.util.ArrayList<*>) {
            setContentList(content as ArrayList<RetainMessageInfo>)
        }
        return this
    }

    private fun setContentList(list: ArrayList<RetainMessageInfo>): KeepDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        // Clearing first means a repeated call replaces the rows instead of appending to them.
        contentListLayout.removeAllViews()
        val itemMinHeight = DisplayUtils.dipToPx(context, 64f)
        val itemHorizontalMargin = DisplayUtils.dipToPx(context, 20f)
        list.forEachIndexed { index, retainMessageInfo ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout, null)
            // The first row gets a 10dp top margin and each later row gets 8dp.
            val itemVerticalMargin: Int = DisplayUtils.dipToPx(context, if (index == 0) 10f else 8f)

            // -1 is MATCH_PARENT for the width, and the height is fixed at 64dp.
            itemView.layoutParams = LinearLayout.LayoutParams(-1, itemMinHeight).apply {
                setMargins(itemHorizontalMargin, itemVerticalMargin, itemHorizontalMargin, 0)
            }
            itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_top_text).apply {
                // The label is set only when top_left_msg is non-empty; otherwise it keeps the
                // visibility the item layout gives it.
                if (!TextUtils.isEmpty(retainMessageInfo.top_left_msg)) {
                    visibility = View.VISIBLE
                    text = retainMessageInfo.top_left_msg
                }
            }
            val unitView = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_unit)
            val amountView = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_amount)
            val leftMsgView = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_text)

            TextViewUtils.applyTypeface(context, unitView)
            TextViewUtils.applyTypeface(context, amountView)
            // A type of 2 shows left_msg as plain text. Any other value shows it as an amount next
            // to the unit view.
            when (retainMessageInfo.left_msg_type) {
                2 -> {
                    leftMsgView.text = retainMessageInfo.left_msg
                    leftMsgView.visibility = View.VISIBLE
                    unitView.visibility = View.GONE
                    amountView.visibility = View.GONE
                }
                else -> {
                    amountView.text = retainMessageInfo.left_msg
                    unitView.visibility = View.VISIBLE
                    amountView.visibility = View.VISIBLE
                    leftMsgView.visibility = View.GONE
                }
            }
            val rightMsgView = itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_right_text)
            rightMsgView.text = retainMessageInfo.right_msg
            contentListLayout.addView(itemView)
        }
        return this
    }


    fun setButtonText(buttonDesc: String): KeepDialog {
        singleBtn.text = buttonDesc
        return this
    }

    private fun setContentText(content: String): KeepDialog {
        // Empty content hides the text view, but the code still runs on and assigns the empty
        // text.
        contentTextView.visibility = if (content == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        // 计算第一个$的index
        var firstIndex = -1
        for (i in content.indices) {
            if (content[i] == '$') {
                firstIndex = i
                break
            }
        }

        // 计算最后一个$的index
        var secondIndex = -1
        for (i in content.indices.reversed()) {
            if (content[i] == '$') {
                secondIndex = i
                break
            }
        }
        // With no '$', or exactly one (first equals last), the text is shown unchanged, including
        // a lone '$'.
        if (firstIndex == -1 || firstIndex == secondIndex) {
            contentTextView.text = content
            return this
        }
        // Every '$' is removed, so the span indices below have to allow for the removed opening
        // marker.
        val contentBuilder = StringBuilder()
        for (c in content) {
            if (c != '$') {
                contentBuilder.append(c)
            }
        }

        val spannableString = SpannableString(contentBuilder.toString())
        // The colour span is added only when SdkConfig2.appContext is non-null; otherwise the
        // stripped text is shown without colour.
        SdkConfig2.appContext?.let {
            val colorSpan = TextColorSpan(it.resources.getColor(R.color.cj_pay_color_orange_FF6E26))
            // For "pay $12$ now", first is 4 and last is 7, and the stripped text is "pay 12 now".
            // The span runs from 4 to 6 (end exclusive), which covers "12", because the end moves
            // back one for the opening '$' that was removed.
            spannableString.setSpan(colorSpan, firstIndex, secondIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        contentTextView.text = spannableString
        return this
    }

    fun setVerifyType(verifyDesc: String): KeepDialog {
        // The button's params are cast to RelativeLayout.LayoutParams, so the button must sit in a
        // RelativeLayout. An empty string hides the link but keeps any 13dp margin set by an
        // earlier call.
        if (verifyDesc.isNotEmpty()) {
            anotherVerifyType.text = verifyDesc
            anotherVerifyType.visibility = View.VISIBLE
            (singleBtn.layoutParams as RelativeLayout.LayoutParams).bottomMargin = DisplayUtils.dipToPx(anotherVerifyType.context, 13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    /**
     * Callbacks for the close icon, the main button and the verify-type link, called from the
     * click bindings in initView.
     */
    interface KeepDialogListener {
        fun onCloseClick()
        fun onSingleBtnClick()
        fun onVerifyTypeClick()
    }
}
