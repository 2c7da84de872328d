/*
 * Builds analytics events for the cashier flow and sends them through
 * GaltaNorCallBackCenter.onEvent. Most reports start from ApiHostProvider.getCommonLogParams and
 * then add fields. Several also parse an activity-info JSON string and pass its track_info object
 * as a separate argument. reportCashierBySdk also stores the app id, merchant id and service type
 * on the shared callback center, and it may rewrite the activity info it returns.
 */
package com.bytedance.sdk.empay.proguard.downgrade

import app.tracking.GaltaNorCallBackCenter
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider
import org.json.JSONObject

/**
 * Every report builds a JSONObject and passes it to GaltaNorCallBackCenter.onEvent. Errors while
 * filling the object are swallowed, so the event is still sent with whatever fields were set.
 */
object EventReporter{

    /**
     * Sends eventName with the same params_for_special value as reportIllegalParams, plus the
     * error code and message.
     */
    fun reportError(eventName: String,errorCode:String,errorMessage:String){

        val json = JSONObject()

        try {

            json.put("params_for_special","tppp")
            json.put("error_code",errorCode)
            json.put("error_msg",errorMessage)

        }catch (e:Exception){
        }

        GaltaNorCallBackCenter.getInstance().onEvent(eventName,json)
    }

    fun reportImpFailed(errorCode:String,errorMessage:String){
        var param = JSONObject()

        try {
            // If getCommonLogParams throws, the event is still sent with the empty object created
            // above.
            param = ApiHostProvider.getCommonLogParams("","")

            param.put("error_code",errorCode)
            param.put("error_msg",errorMessage)
        }catch (e:Exception){
        }

        GaltaNorCallBackCenter.getInstance().onEvent("wallet_rd_cashier_imp_failed",param)
    }

    /**
     * Unlike the other reports this has no try, so an exception from getCommonLogParams or onEvent
     * reaches the caller.
     */
    fun reportEvent(eventName: String, merchant_id: String?, app_id: String?) {
        GaltaNorCallBackCenter.getInstance().onEvent(eventName,ApiHostProvider.getCommonLogParams(merchant_id, app_id))
    }

    fun reportIllegalParams() {
        val json = JSONObject()

        try {

            json.put("params_for_special","tppp")

        }catch (e:Exception){
        }

        GaltaNorCallBackCenter.getInstance().onEvent("wallet_rd_illegal_execute_params",json)
    }

    /**
     * Returns the activity info unchanged unless service is 10. In that case app_id and
     * merchant_id are removed from track_info and the object is reserialized. Example: service 10
     * with {"track_info":{"app_id":"a","merchant_id":"m"}} returns {"track_info":{}}, while the
     * report params still carry a and m because they were read first. On a parse failure the input
     * is returned and an empty report is sent.
     */
    fun reportCashierBySdk(
        activityInfo :String?,
        param: String?,
        service :Int
    ):String?{
        var newActivityInfo = activityInfo
        var jsonParam = JSONObject()
        var activityInfoJson = JSONObject()
        var reportParam = JSONObject()

        try {

            if (activityInfo != null && activityInfo.length > 0) {
                activityInfoJson = JSONObject(activityInfo)

                if (activityInfoJson?.optJSONObject("track_info") != null) {
                    jsonParam = activityInfoJson.optJSONObject("track_info")
                }
            }

            val app_id = jsonParam.optString("app_id")
            val merchant_id = jsonParam.optString("merchant_id")

            // These writes happen only when parsing succeeded. A missing track_info or key sets
            // them to empty strings.
            GaltaNorCallBackCenter.getInstance().appId = app_id
            GaltaNorCallBackCenter.getInstance().merchantId = merchant_id
            GaltaNorCallBackCenter.getInstance().serviceType = service.toString()

            if (service == 10){
                // 隐藏应用id、商户号
                jsonParam?.remove("app_id")
                jsonParam?.remove("merchant_id")

                activityInfoJson?.remove("track_info")
                // Replaces track_info with the same object, now without the two ids. That object
                // is also the third onEvent argument.
                activityInfoJson?.put("track_info",jsonParam)
                newActivityInfo = activityInfoJson?.toString()
            }

            reportParam = ApiHostProvider.getCommonLogParams(merchant_id, app_id)

            try {
                reportParam.put("service", service)
                reportParam.put("pay_params", param ?: "")
            } catch (e: java.lang.Exception) {
            }
        }catch (e:Exception){}

        GaltaNorCallBackCenter.getInstance().onEvent("wallet_cashier_by_sdk",reportParam,jsonParam)
        return newActivityInfo
    }

    /**
     * Codes not listed, including the empty string, give "". Example: pay_type "13" with
     * primary_pay_type "13_4" gives Pre_Pay_Balance_Bankcard, and any other primary type gives
     * Pre_Pay_Balance_Newcard.
     */
    private fun mapPayMethod(pay_type: String, primary_pay_type: String): String {
        var pre_method = ""
        when (pay_type) {
            "1" -> {
                pre_method = "wx"
            }
            "2" -> {
                pre_method = "alipay"
            }
            "4" -> {
                pre_method = "Pre_Pay_BankCard"
            }
            "5" -> {
                pre_method = "Pre_Pay_Balance"
            }
            "8" -> {
                pre_method = "Pre_Pay_Credit"
            }
            "12" -> {
                pre_method = "Pre_Pay_PayAfterUse"
            }
            "13" -> {
                pre_method = if (primary_pay_type == "13_4") {
                    "Pre_Pay_Balance_Bankcard"
                } else {
                    "Pre_Pay_Balance_Newcard"
                }

            }
            "14" -> {
                pre_method = "Pre_Pay_SuperPay"
            }
        }
        return pre_method
    }

    fun reportRiskWarnPopImp(activityInfo: String?, merchantId: String, appId: String) {
        var reportParam = JSONObject()
        var jsonParam = JSONObject()

        try {
            reportParam = ApiHostProvider.getCommonLogParams(merchantId, appId)

            try {
                // If activityInfo cannot be parsed, the inner catch leaves the common params
                // without pre_method. A parsed object without track_info still gets pre_method as
                // "".
                val activityInfoJson = JSONObject(activityInfo)

                if (activityInfoJson?.optJSONObject("track_info") != null) {
                    jsonParam = activityInfoJson.optJSONObject("track_info")
                }

                val pay_type = jsonParam.optString("pay_type")
                val primary_pay_type = jsonParam.optString("primary_pay_type")

                reportParam?.put("pre_method", mapPayMethod(pay_type, primary_pay_type))

            } catch (e: java.lang.Exception) {
            }
        }catch (e:Exception){}

        GaltaNorCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_imp",reportParam,jsonParam)
    }

    fun reportRiskWarnPopClick(
        activityInfo: String?,
        merchantId: String,
        appId: String,
        buttonDesc: String
    ) {
        var jsonParam = JSONObject()
        var reportParam = JSONObject()

        try {
            reportParam = ApiHostProvider.getCommonLogParams(merchantId, appId)

            // button_name is set before parsing, so it is sent even when parsing fails.
            reportParam?.put("button_name", buttonDesc)

            try {
                val activityInfoJson = JSONObject(activityInfo)

                if (activityInfoJson?.optJSONObject("track_info") != null) {
                    jsonParam = activityInfoJson.optJSONObject("track_info")
                }

                val pay_type = jsonParam.optString("pay_type")
                val primary_pay_type = jsonParam.optString("primary_pay_type")

                reportParam?.put("pre_method", mapPayMethod(pay_type, primary_pay_type))

            } catch (e: java.lang.Exception) {
            }

        }catch (e:Exception){}

        GaltaNorCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_click",reportParam,jsonParam)
    }

    fun reportDeepLinkIllegal(
        merchantId: String?,
        appId: String?,
        url: String?
    ){

        try {

            // onEvent is inside the try here, so if building the params throws, no event is sent.
            var reportParams = ApiHostProvider.getCommonLogParams(merchantId,appId)

            reportParams.put("url",url)

            GaltaNorCallBackCenter.getInstance().onEvent("wallet_rd_h5_illegal_from_deep_link",reportParams)

        }catch (e:Exception){
        }
    }

    fun reportCustomEvent(event:String, jsonParams:String?, jsonParamsContainLog:String?){

        var body = JSONObject()

        var log = JSONObject()

        var activityInfo = JSONObject();

        var reportParams = JSONObject();
        try {
            reportParams = ApiHostProvider.getCommonLogParams("","")

            try {
                if (jsonParams != null && jsonParams.length != 0){
                    body = JSONObject(jsonParams)
                }

                if (jsonParamsContainLog != null && jsonParamsContainLog.length != 0){
                    activityInfo = JSONObject(jsonParamsContainLog)
                    // getJSONObject throws when track_info is missing or not an object. body is
                    // already parsed by then, so it is still sent while log stays empty.
                    log = activityInfo.getJSONObject("track_info")
                }
            }catch (e:Exception){

            }
        }catch (e:Exception){}

        GaltaNorCallBackCenter.getInstance().onEvent(event,reportParams,log,body)
    }

}
