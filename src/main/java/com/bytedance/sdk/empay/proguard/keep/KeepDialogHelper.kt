/*
 * Decides whether a retention dialog should appear for a payment trade, builds its text, shows it
 * and reports each user action to the config's callback. tryShowKeepDialog first runs
 * shouldShowKeepDialog, which may record the trade's hash in preferences. It then runs
 * showKeepDialog, which turns the config's RetainInfo into a DialogContent, picks a KeepDialog for
 * types 1 and 2 or a two-button BaseDialog otherwise, saves retain info and shows the dialog.
 * Showing calls onShow with a JSON from buildDialogLogJson; each click dismisses the dialog and
 * calls one callback method with a JSON from buildButtonLogJson. The only shared state is two
 * preference keys: the last hashed trade number and the last retain info JSON.
 */
package com.bytedance.sdk.empay.proguard.keep

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoSp
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.bytedance.sdk.empay.proguard.hashing.HashHelper
import com.bytedance.sdk.empay.proguard.dialog.BaseDialog
import com.bytedance.sdk.empay.proguard.dialog.KeepDialog
import com.bytedance.sdk.empay.proguard.dialoghelper.DialogCloseHelper
import com.bytedance.sdk.empay.proguard.util.PreferenceUtils
import com.alralin.empay.R
import app.util.CommonUtils
import retain.RetainTypes
import org.json.JSONObject

/**
 * 留资弹窗辅助类
 *
 * 包含：弹窗内容构建、弹窗展示/关闭、埋点日志组装、弹窗显示条件判断。
 */
object KeepDialogHelper {

    /**
     * 判断是否应展示留资弹窗
     */
    fun shouldShowKeepDialog(
        context: Context?,
        galtaNorKeepDialogConfig: KeepDialogConfig
    ): Boolean {
        // A null or non-Activity context yields false before any preference is read or written.
        val activity = context as? Activity ?: return false
        val retainType = galtaNorKeepDialogConfig.retainType
        // Type -1 never shows; type 0 skips the server check below and goes straight to the final
        // test.
        if (retainType == -1) {
            return false
        }
        // 非 0 类型需要服务端下发允许展示
        if (retainType != 0) {
            val info = galtaNorKeepDialogConfig.retainInfo
            if (info == null || !info.show_retain_window) {
                return false
            }
        }
        // Because of short-circuiting, when the type is not enabled the result is true and the
        // trade is not recorded. Otherwise the result comes from isKeepDialogShowedForTrade, which
        // records the trade. A second call for the same trade then returns false, so this check
        // consumes the one showing per trade.
        return !galtaNorKeepDialogConfig.isTypeEnabled(retainType) ||
                isKeepDialogShowedForTrade(galtaNorKeepDialogConfig.tradeNo, true)
    }

    /**
     * 判断条件并展示留资弹窗
     */
    fun tryShowKeepDialog(
        context: Context?,
        galtaNorKeepDialogConfig: KeepDialogConfig
    ): Boolean {
        // The check runs first because it also records the trade; calling showKeepDialog directly
        // bypasses both the gate and the recording.
        if (!shouldShowKeepDialog(context, galtaNorKeepDialogConfig)) {
            return false
        }
        val activity = context as? Activity ?: return false
        showKeepDialog(activity, galtaNorKeepDialogConfig.retainType, galtaNorKeepDialogConfig)
        return true
    }

    /**
     * 提取留资文案中首尾 '$' 之间的内容
     */
    private fun extractHighlightText(info: RetainInfo?, type: Int): String {
        if (info == null) return ""
        val fullText: String = when (type) {
            1 -> info.retain_msg_text
            2 -> info.retain_msg_bonus
            else -> ""
        }
        // Example: "save $5 off$ now" gives "5 off". With a single '$' both indexes are equal and
        // the result is "", as it is for types other than 1 and 2.
        val firstDollar: Int = fullText.indexOf('$')
        val lastDollar = fullText.lastIndexOf('$')
        if (firstDollar != -1 && firstDollar < lastDollar) {
            return fullText.substring(firstDollar + 1, lastDollar)
        }
        return ""
    }

    /**
     * 显示留资弹窗
     */
    fun showKeepDialog(
        activity: Activity,
        type: Int,
        galtaNorKeepDialogConfig: KeepDialogConfig
    ) {
        // Declared as a var before the builders so the BaseDialog click listeners can read it at
        // click time, after build() has assigned it.
        var dialog: Dialog? = null
        val info = galtaNorKeepDialogConfig.retainInfo
        val themeResId = galtaNorKeepDialogConfig.themeStyle
        val dialogContent = buildDialogContent(activity, type, info, galtaNorKeepDialogConfig)
        if (type == 1 || type == 2) {
            val keepDialog = KeepDialog(activity, themeResId)
                .setTitleText(dialogContent.title)
                .setButtonText(dialogContent.btnTxt)
                .setVerifyType(dialogContent.anotherVerify)
                .setContent(dialogContent.content)
            dialog = keepDialog
            // Every handler dismisses first and then calls exactly one callback, so the caller
            // sees the dialog closed when it reacts.
            keepDialog.setListener(object : KeepDialog.KeepDialogListener {
                override fun onCloseClick() {
                    DialogCloseHelper.dismissDialog(keepDialog)
                    galtaNorKeepDialogConfig.callback.onClose(
                        dialogContent.hasVoucher, type,
                        buildButtonLogJson(dialogContent.isDoubleButtonVisible, false, dialogContent.hasVoucher,
                        info, type, dialogContent.btnTxt, dialogContent.anotherVerify, "")
                    )
                }

                // When the buttons are exchanged, the single button carries the alternate
                // verification title, so tapping it switches verification instead of keeping.
                // button_verify is set to anotherVerify only on switch paths and to "" on keep
                // paths.
                override fun onSingleBtnClick() {
                    DialogCloseHelper.dismissDialog(keepDialog)
                    if (dialogContent.isExchangeDoubleBtn) {
                        galtaNorKeepDialogConfig.callback.onSwitchVerify(type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, true, dialogContent.hasVoucher, info,
                            type, dialogContent.btnTxt, dialogContent.anotherVerify, dialogContent.anotherVerify)
                        )
                    } else {
                        galtaNorKeepDialogConfig.callback.onKeep(
                            dialogContent.hasVoucher, type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, true, dialogContent.hasVoucher, info,
                            type, dialogContent.btnTxt, dialogContent.anotherVerify, "")
                        )
                    }
                }

                // Mirror of onSingleBtnClick: after an exchange this button shows the retain text,
                // so it keeps; otherwise it switches verification.
                override fun onVerifyTypeClick() {
                    DialogCloseHelper.dismissDialog(keepDialog)
                    if (dialogContent.isExchangeDoubleBtn) {
                        galtaNorKeepDialogConfig.callback.onKeep(
                            dialogContent.hasVoucher, type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, true, dialogContent.hasVoucher, info,
                            type, dialogContent.btnTxt, dialogContent.anotherVerify, "")
                        )
                    } else {
                        galtaNorKeepDialogConfig.callback.onSwitchVerify(type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, true, dialogContent.hasVoucher, info,
                            type, dialogContent.btnTxt, dialogContent.anotherVerify, dialogContent.anotherVerify)
                        )
                    }
                }
            })
        } else {
            // Fallback for any type other than 1 and 2: the left button closes and is logged with
            // button_name 0, the right button keeps and is logged with 1.
            dialog = BaseDialog.Builder(activity, themeResId)
                .setTitle(dialogContent.title)
                .setCancelable(true)
                .setLeftButtonText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                .setRightButtonText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                .setDoubleButtonVisible(true)
                .setRightButtonColor(ContextCompat.getColor(activity, R.color.cj_pay_color_black_161823))
                .setLeftButtonColor(ContextCompat.getColor(activity, R.color.cj_pay_color_gray_161823_opacity_50))
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val currentDialog = dialog
                        if (currentDialog != null) {
                            DialogCloseHelper.dismissDialog(currentDialog)
                        }
                        galtaNorKeepDialogConfig.callback.onClose(
                            dialogContent.hasVoucher, type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, false, dialogContent.hasVoucher,
                            info, type, dialogContent.btnTxt, dialogContent.anotherVerify, "")
                        )
                    }
                })
                .setRightClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val currentDialog = dialog
                        if (currentDialog != null) {
                            DialogCloseHelper.dismissDialog(currentDialog)
                        }
                        galtaNorKeepDialogConfig.callback.onKeep(
                            dialogContent.hasVoucher, type,
                            buildButtonLogJson(dialogContent.isDoubleButtonVisible, true, dialogContent.hasVoucher, info,
                            type, dialogContent.btnTxt, dialogContent.anotherVerify, "")
                        )
                    }
                })
                .build()
        }
        // Written before the show check, so retain info is saved even if the dialog turns out to
        // be already showing.
        saveRetainInfo(galtaNorKeepDialogConfig.tradeNo, type)
        val shownDialog = dialog
        // onShow is called before the dialog is displayed, and neither happens if the dialog is
        // already showing.
        if (shownDialog != null && !shownDialog.isShowing) {
            val showLogJson = buildDialogLogJson(dialogContent.isDoubleButtonVisible, dialogContent.hasVoucher, info,
                type, dialogContent.btnTxt, dialogContent.anotherVerify)
            galtaNorKeepDialogConfig.callback.onShow(dialogContent.hasVoucher, type, showLogJson)
            DialogCloseHelper.showDialog(shownDialog, activity)
        }
    }

    /**
     * 构建弹窗内容
     */
    private fun buildDialogContent(
        activity: Activity,
        type: Int,
        info: RetainInfo?,
        galtaNorKeepDialogConfig: KeepDialogConfig
    ): DialogContent {
        // Only types 1 and 2 with a non-null info get server text; every other case falls back to
        // the default title-only content.
        if (info != null) {
            if (type != 1 && type != 2) {
                return buildDefaultDialogContent(galtaNorKeepDialogConfig, activity)
            }
            var btnTxt = info.retain_button_text
            var anotherVerify = info.choice_pwd_check_way_title
            // Two buttons need both the config switch and the server flag; an exchange
            // additionally needs two buttons.
            val isDoubleButtonVisible = galtaNorKeepDialogConfig.isChoicePwdCheckWayEnabled && info.show_choice_pwd_check_way
            val isExchangeDoubleBtn = isDoubleButtonVisible && galtaNorKeepDialogConfig.isExchangeDoubleBtn
            // 交换主按钮与其他验证方式按钮的文案
            if (isExchangeDoubleBtn) {
                btnTxt = info.choice_pwd_check_way_title
                anotherVerify = info.retain_button_text
            }
            // Checked after the swap, so an empty alternate-verify title placed on the main button
            // is also replaced by the default keep label.
            if (btnTxt.isEmpty()) {
                btnTxt = activity.getString(R.string.cj_pay_keep_window_keep)
            }
            val contentListMap = mapOf(1 to info.retain_msg_text_list, 2 to info.retain_msg_bonus_list)
            val contentTextMap = mapOf(1 to info.retain_msg_text, 2 to info.retain_msg_bonus)
            // content is the list for the new style only when both the info and the config allow
            // it, otherwise the plain text. For type 1 that means retain_msg_text_list or
            // retain_msg_text.
            val content: Any = if (info.isNewStyle() && galtaNorKeepDialogConfig.isNewStyleEnabled) {
                contentListMap[type] ?: ""
            } else {
                contentTextMap[type] ?: ""
            }
            // hasVoucher is passed as true here whatever the config says; only the default content
            // takes it from the config.
            return DialogContent(info.title, content, btnTxt, anotherVerify, true, isDoubleButtonVisible, isExchangeDoubleBtn)
        }
        return buildDefaultDialogContent(galtaNorKeepDialogConfig, activity)
    }

    /**
     * 默认弹窗内容，仅根据是否有优惠决定标题
     */
    private fun buildDefaultDialogContent(galtaNorKeepDialogConfig: KeepDialogConfig, activity: Activity): DialogContent {
        val title = if (galtaNorKeepDialogConfig.hasVoucher) {
            activity.getString(R.string.cj_pay_keep_window_title_discount)
        } else {
            activity.getString(R.string.cj_pay_keep_window_title_no_discount)
        }
        // The other fields keep their defaults, including isDoubleButtonVisible = true. The
        // BaseDialog path therefore logs main_verify and other_verify as empty strings.
        return DialogContent(title = title, hasVoucher = galtaNorKeepDialogConfig.hasVoucher)
    }

    /**
     * 判断当前订单是否尚未展示过留资弹窗，needRecord 时记录当前订单
     */
    fun isKeepDialogShowedForTrade(tradeNo: String, needRecord: Boolean): Boolean {
        // Only one hash is stored. For trades A, B, A, each call returns true, since each hash
        // differs from the one stored just before. An empty hash returns false and stores nothing.
        val hashedTradeNo = HashHelper.hash(tradeNo)
        if (hashedTradeNo.isNotEmpty() &&
            !TextUtils.isEmpty(hashedTradeNo) &&
            !TextUtils.equals(hashedTradeNo, PreferenceUtils.getString2("cj_pay_sp_key_keep_dialog_showed_with_trade_no", ""))
        ) {
            if (needRecord && !TextUtils.isEmpty(hashedTradeNo)) {
                // Overwrites the single stored hash, so only the most recent trade is remembered.
                PreferenceUtils.putString2("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
            }
            return true
        }
        return false
    }

    /**
     * 保存留资信息至 SP
     */
    private fun saveRetainInfo(tradeNo: String, type: Int) {
        // The type indexes RetainTypes.types; a negative or out-of-range type gives an empty
        // scene.
        val sceneFrom = if (type >= 0 && type < RetainTypes.types.size) {
            RetainTypes.types[type]
        } else {
            ""
        }

        val hashedTradeNo = HashHelper.hash(tradeNo)
        val from = RetainTypes.froms[1] as String
        // With an empty hash nothing is written and the previous retain info stays in preferences.
        if (!TextUtils.isEmpty(hashedTradeNo)) {
            val retainInfoOb = RetainInfoSp(hashedTradeNo, sceneFrom, from)
            // If the conversion returns null, an empty string is stored, replacing the earlier
            // value.
            val jsonString = CommonUtils.toJsonObject(retainInfoOb)?.toString() ?: ""
            PreferenceUtils.putString2("cj_pay_sp_key_keep_dialog_retain_info_sp", jsonString)
        }
    }

    /**
     * 弹窗展示埋点参数
     */
    private fun buildDialogLogJson(
        isDoubleButtonVisible: Boolean,
        hasVoucher: Boolean,
        info: RetainInfo?,
        type: Int,
        mainVerify: String,
        otherVerify: String
    ): JSONObject {
        // Any exception from put is swallowed, so the caller gets whatever keys were added before
        // it.
        val json = JSONObject()
        try {
            json.put("is_discount", if (hasVoucher) 1 else 0)
            if (info != null) {
                // This branch tests only info.isNewStyle(), not the config's new-style switch. A
                // dialog that displayed plain text can still log num, now and next.
                if (info.isNewStyle()) {
                    val newStyleJson = buildNewStyleLogJson(info, type)
                    // optInt and optString give 0 and "" when buildNewStyleLogJson found no list
                    // or no matching voucher type.
                    json.put("num", newStyleJson.optInt("num"))
                    json.put("now", newStyleJson.optString("now"))
                    json.put("next", newStyleJson.optString("next"))
                } else {
                    json.put("activity_label", extractHighlightText(info, type))
                }
            }
            // Verification fields are logged only when two buttons were shown.
            if (isDoubleButtonVisible) {
                json.put("main_verify", mainVerify)
                json.put("other_verify", otherVerify)
            }
        } catch (e: Exception) {
        }
        return json
    }

    /**
     * 弹窗按钮点击埋点参数
     */
    private fun buildButtonLogJson(
        isDoubleButtonVisible: Boolean,
        isConfirmButton: Boolean,
        hasVoucher: Boolean,
        info: RetainInfo?,
        type: Int,
        mainVerify: String,
        otherVerify: String,
        buttonVerify: String
    ): JSONObject {
        val json = JSONObject()
        try {
            // button_name is 1 for the keep or switch buttons and 0 for close or cancel.
            json.put("button_name", if (isConfirmButton) 1 else 0)
            json.put("is_discount", if (hasVoucher) 1 else 0)
            if (info != null) {
                if (info.isNewStyle()) {
                    val newStyleJson = buildNewStyleLogJson(info, type)
                    json.put("num", newStyleJson.optInt("num"))
                    json.put("now", newStyleJson.optString("now"))
                    json.put("next", newStyleJson.optString("next"))
                } else {
                    json.put("activity_label", extractHighlightText(info, type))
                }
            }
            if (isDoubleButtonVisible) {
                json.put("main_verify", mainVerify)
                json.put("other_verify", otherVerify)
                // button_verify is present only in two-button dialogs; it is non-empty only when
                // the click switched verification.
                json.put("button_verify", buttonVerify)
            }
        } catch (e: Exception) {
        }
        return json
    }

    /**
     * 新样式留资文案的埋点参数：条数及当前/下一档优惠
     */
    private fun buildNewStyleLogJson(info: RetainInfo?, type: Int): JSONObject {
        // Returns an empty object for null info, for a type other than 1 or 2, or for a null list.
        val json = JSONObject()
        if (info != null) {
            try {
                val list: ArrayList<RetainMessageInfo>? = when (type) {
                    1 -> info.retain_msg_text_list
                    2 -> info.retain_msg_bonus_list
                    else -> null
                }
                if (list != null) {
                    json.put("num", list.size)
                    // For each entry, voucher_type 1 sets now and 2 sets next; later entries of
                    // the same type overwrite earlier ones. Example: left_msg "10" and right_msg
                    // "off" give "10_off". Other voucher types only count toward num.
                    for (messageInfo in list) {
                        when (messageInfo.voucher_type) {
                            1 -> json.put("now", messageInfo.left_msg + "_" + messageInfo.right_msg)
                            2 -> json.put("next", messageInfo.left_msg + "_" + messageInfo.right_msg)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        return json
    }

    /**
     * Carries everything a dialog and its logs need. content holds either a String or a
     * RetainMessageInfo list, depending on style. isExchangeDoubleBtn tells the click handlers to
     * swap the keep and switch-verify actions.
     */
    class DialogContent(
        val title: String = "",
        val content: Any = "",
        val btnTxt: String = "",
        val anotherVerify: String = "",
        val hasVoucher: Boolean = true,
        val isDoubleButtonVisible: Boolean = true,
        val isExchangeDoubleBtn: Boolean = false
    )
}
