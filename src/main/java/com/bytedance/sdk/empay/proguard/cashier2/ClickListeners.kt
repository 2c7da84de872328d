/*
 * Builds View.OnClickListener instances whose behavior is fixed by an integer button type chosen
 * when the listener is created. Each click runs in a set order. First comes the optional
 * ClickCallback, then a dialog dismissal when CashierH5Launcher.isValidCode accepts the type.
 * Then, only if an Activity was supplied, comes the type-specific action on GaltaNorCallBackCenter
 * and the Activity.
 */
package com.bytedance.sdk.empay.proguard.cashier2

import android.app.Activity
import android.view.View
import com.bytedance.sdk.empay.proguard.cashier.CashierH5Launcher
import com.bytedance.sdk.empay.proguard.dialog.BaseDialog
import app.tracking.GaltaNorCallBackCenter
import app.tracking.SdkConfig2

/**
 * 点击监听器工厂工具类
 * 用于统一管理常用的点击事件处理
 */
object ClickListeners {


    /**
     * 点击前回调接口
     */
    interface ClickCallback {
        /**
         * 点击事件触发前的回调
         */
        fun onBeforeClick()
    }

    /**
     * 创建统一处理各种点击操作的监听器
     * 根据不同的 buttonType 执行相应的操作
     *
     * @param buttonType 按钮类型，决定点击后执行的操作
     * @param dialog 需要关闭的对话框，传null则不关闭对话框
     * @param activity 需要处理的Activity，传null则不做Activity相关操作
     * @param callback 点击前回调接口，可为null
     * @return 配置好的点击监听器
     */
   @JvmStatic
    fun createClickListener(
        buttonType: Int,
        dialog: BaseDialog?,
        activity: Activity?,
        callback: ClickCallback?
    ): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(clickView: View) {
                // The before-click hook runs on every click, even when no dialog or Activity was
                // supplied.
                callback?.onBeforeClick()

                // 按钮类型需要时先关闭当前弹窗
                if (CashierH5Launcher.isValidCode(buttonType)
                ) {
                    // Dismissal does not depend on the Activity, so it still happens when activity
                    // is null and the switch below is skipped.
                    dialog?.dismiss()
                }

                activity?.let {
                    when (buttonType) {
                        1 -> {
                            // Types 1 and 3 and the else branch share one sequence: set a result
                            // code, read callBackInfo from the current payResult (null when
                            // payResult is null), store it back, then go back; only the code
                            // differs, 104 here and for unlisted types, 113 for type 3.
                            GaltaNorCallBackCenter.getInstance().setResultCode(104);
                            val callBackInfo = GaltaNorCallBackCenter.getInstance().payResult?.callBackInfo;
                            GaltaNorCallBackCenter.getInstance().setCallBackInfo(callBackInfo);
                            activity.onBackPressed()
                        }

                        2 -> {
                            activity.onBackPressed();
                        }

                        3 -> {
                            GaltaNorCallBackCenter.getInstance().setResultCode(113);
                            val callBackInfo = GaltaNorCallBackCenter.getInstance().payResult?.callBackInfo;
                            GaltaNorCallBackCenter.getInstance().setCallBackInfo(callBackInfo)
                            activity.onBackPressed()
                        }

                        4, 6 -> {
                            // 不做处理
                        }

                        5 -> {
                            activity.onBackPressed()
                        }

                        13 -> {
                            // A new SdkConfig2 is built per click; this type sets no result code
                            // and does not go back.
                            CashierH5Launcher.openCustomerService(activity, SdkConfig2())
                        }

                        else ->  {
                            // 默认按结果码 104 回调并返回
                            GaltaNorCallBackCenter.getInstance().setResultCode(104);
                            val callBackInfo = GaltaNorCallBackCenter.getInstance().payResult?.callBackInfo;
                            GaltaNorCallBackCenter.getInstance().setCallBackInfo(callBackInfo)
                            activity.onBackPressed()
                        }
                    }
                }
            }
        }
    }


}
