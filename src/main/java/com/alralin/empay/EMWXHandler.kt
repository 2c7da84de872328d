/*
 * Bridges WeChat SDK callbacks into the pay flow held by the ChannelFlowContinuation singleton.
 * handleIntent passes an incoming intent to the SDK api of the current WeChatPayStep. handleResp
 * finds the pending handler by prepay id, reports the WeChat error code to that step's notifier
 * and advances its flow.
 */
package com.alralin.empay

import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import pay.task.PayStateHandler
import pay.task.PayStep
import payflow.ChannelFlowContinuation
import payflow.WeChatPayStep

object EMWXHandler {

    fun handleIntent(intent: Intent?, wxapi: IWXAPIEventHandler) {
        if (intent != null) {
            val lastStep = ChannelFlowContinuation.getInstance().currentStep
            // Only a WeChatPayStep carries the api, so the intent is dropped when another step is
            // current or the api is null.
            if (lastStep is WeChatPayStep) {
                lastStep.api?.handleIntent(intent, wxapi)
            }
        }
    }

    fun handleResp(resp: BaseResp?): Boolean {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp is PayResp) {
                // Responses with no pending handler for their prepay id fall through to false
                // without touching any flow.
                val handler = ChannelFlowContinuation.getInstance().pendingHandlers.get(resp.prepayId) as PayStateHandler?
                if (handler != null) {
                    val step = handler as PayStep
                    val notifier = step.notifier
                    if (notifier != null) {
                        step.notifyResult(resp.errCode.toString(), notifier)
                    }
                    step.flow.next(step)
                    // The handler is notified and advanced whatever its type, but true is returned
                    // only for a WeChatPayStep.
                    if (handler is WeChatPayStep) {
                        return true
                    }
                }
            }
        }
        return false
    }

}
