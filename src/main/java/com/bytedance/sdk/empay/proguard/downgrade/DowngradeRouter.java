/*
 * Opens web-page fallbacks for payment flows (a cash desk, a card list, withdrawal, balance
 * recharge and an offline cash desk) and answers whether each flow should fall back. Each opener
 * reads ids and data from an SdkConfig2, builds a URL on a host from ApiHostProvider, and passes
 * it with the config as JSON to the H5 service looked up from CJPayServiceManager; if that service
 * is absent, no page opens. The card, withdraw and recharge openers and every is...Degraded check
 * call resolveDegrade on the shared DegradeConfig.instance with a per-flow key. Three openers then
 * report a named event through reportDowngradeEvent.
 */
package com.bytedance.sdk.empay.proguard.downgrade;

import android.content.Context;
import android.util.Base64;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean;
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider;
import com.bytedance.sdk.empay.proguard.degrade.DegradeConfig;

import paysdk.EventReporter;
import app.tracking.SdkConfig2;
import app.util3.CommonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 降级路由。
 * <p>根据配置使用原生路由已经h5路由。
 */
public class DowngradeRouter {
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static DowngradeRouter instance = new DowngradeRouter();

    private DowngradeRouter() {
    }

    public static DowngradeRouter getInstance() {
        return instance;
    }

    /**
     * Opens the cash desk page at the pay host plus "/cashdesk/bytepay", sending the order params
     * as JSON. A null config or null params returns before anything is reported; otherwise the
     * event at the end is sent even when no H5 service was found.
     */
    public void openCashDeskH5(SdkConfig2 config) {
        if (config == null) {
            return;
        }
        Context context = config.getContext();
        Map<String, String> params = config.params;
        Map<String, Object> riskInfoMap = config.getRiskInfo();
        String merchantId = config.merchantId;
        String appId;
        appId = config.appId;
        if (params == null) {
            return;
        }
        JSONObject paramsJson = new JSONObject(params);
        JSONObject riskInfo = null;
        // A risk map that cannot be turned into JSON is dropped, so riskInfo stays null and the
        // page still opens without it.
        if (riskInfoMap != null) {
            try {
                riskInfo = new JSONObject(riskInfoMap);
            } catch (Exception ignored) {
            }
        }
        ICJPayH5Service payH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (payH5Service != null) {
            // Screen type 0 and scene "0" are fixed here, the same values openOfflineCashDesk
            // passes.
            H5ParamBuilder builder = new H5ParamBuilder()
                    .setContext(context)
                    .setUrl(ApiHostProvider.getBytePayHost() + "/cashdesk/bytepay")
                    .setOrderInfo(paramsJson)
                    .setRiskInfo(riskInfo)
                    .setScreenType(0)
                    .setCashDeskScene("0")
                    .setHostInfo(CommonUtils.configToJson(config));
            payH5Service.startH5CashDesk(builder);
        }
        reportDowngradeEvent("wallet_cashier_downgrade_h5", merchantId, appId);
    }

    /**
     * Unlike the withdraw and recharge openers, this one reports no event.
     */
    public void openCardsH5(SdkConfig2 config) {
        if (config == null) {
            return;
        }
        String merchantId = config.merchantId;
        String appId = config.appId;
        String appId1 = appId;
        String merchantId1 = merchantId;
        // The URL uses bean.appId and bean.merchantId, the values returned by resolveDegrade,
        // rather than the config's own ids.
        DegradeConfig degradeConfig = DegradeConfig.instance;
        String cardListUseH5Key = degradeConfig.getCardListUseH5Key();
        DegradeResultBean bean = degradeConfig.resolveDegrade(merchantId1, appId1, cardListUseH5Key);
        // Values are appended as they are; with resolved ids "a1" and "m1" the URL is the host
        // plus "/usercenter/cards?app_id=a1&merchant_id=m1&tp_aid=" followed by
        // SdkConfig2.hostAid.
        StringBuilder urlBuild = new StringBuilder(ApiHostProvider.getBytePayHost())
                .append("/usercenter/cards")
                .append("?").append("app_id").append("=").append(bean.appId)
                .append("&")
                .append("merchant_id").append("=").append(bean.merchantId)
                .append("&")
                .append("tp_aid=").append(SdkConfig2.hostAid);
        ICJPayH5Service iH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iH5Service != null) {
            iH5Service.startH5(new H5ParamBuilder()
                    .setContext(config.getContext())
                    .setUrl(urlBuild.toString())
                    .setHostInfo(CommonUtils.configToJson(config)));
        }
    }

    /**
     * Opens the withdrawal page on the cash desk host, carrying risk info and the resolved ids in
     * the query.
     */
    public void openWithdrawH5(SdkConfig2 config) {
        if (config == null) {
            return;
        }
        String merchantId = config.merchantId;
        String appId = config.appId;
        String appId1 = appId;
        String merchantId1 = merchantId;
        DegradeConfig degradeConfig = DegradeConfig.instance;
        String balanceWithdrawUseH5Key = degradeConfig.getBalanceWithdrawUseH5Key();
        DegradeResultBean bean = degradeConfig.resolveDegrade(merchantId1, appId1, balanceWithdrawUseH5Key);
        StringBuilder urlBuild = new StringBuilder(ApiHostProvider.getCashDeskHost());
        urlBuild.append("/cashdesk_withdraw?risk_info=");
        // The risk map gets business_id "25", is serialized to JSON and Base64-encoded with
        // NO_WRAP so no line breaks end up inside the URL.
        try {
            Map<String, Object> riskInfo = config.getRiskInfo();
            riskInfo.put("business_id", "25");
            String json = new JSONObject(riskInfo).toString();
            String base64 = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
            urlBuild.append(base64);
        } catch (Exception e) {
            urlBuild.append("");
        }
        urlBuild.append("&payment_type=balancewithdraw&app_id=").append(bean.appId)
                .append("&product_code=withdraw")
                .append("&merchant_id=").append(bean.merchantId)
                .append("&is_downgrade=true");

        ICJPayH5Service payH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (payH5Service != null) {
            payH5Service.startH5(new H5ParamBuilder()
                    .setContext(config.getContext())
                    .setUrl(urlBuild.toString())
                    .setHostInfo(CommonUtils.configToJson(config)));
        }
        // The event carries the config's own ids, not the resolved ones placed in the URL.
        reportDowngradeEvent("wallet_tixian_downgrade_h5", config.merchantId, config.appId);
    }

    /**
     * Follows the same steps as openWithdrawH5 but uses the "/cashdesk/balance_recharge" path,
     * business_id "31" and a tag parameter in place of payment_type and product_code.
     */
    public void openBalanceRechargeH5(SdkConfig2 config) {
        if (config == null) {
            return;
        }
        String merchantId = config.merchantId;
        String appId = config.appId;
        String appId1 = appId;
        String merchantId1 = merchantId;
        DegradeConfig degradeConfig = DegradeConfig.instance;
        String balanceRechargeUseH5Key = degradeConfig.getBalanceRechargeUseH5Key();
        DegradeResultBean bean = degradeConfig.resolveDegrade(merchantId1, appId1, balanceRechargeUseH5Key);
        StringBuilder urlBuild = new StringBuilder(ApiHostProvider.getCashDeskHost());
        urlBuild.append("/cashdesk/balance_recharge?risk_info=");
        try {
            Map<String, Object> riskInfo = config.getRiskInfo();
            riskInfo.put("business_id", "31");
            String json = new JSONObject(riskInfo).toString();
            String base64 = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
            urlBuild.append(base64);
        } catch (Exception e) {
            // On failure risk_info is left empty, giving "...?risk_info=&app_id=...".
            urlBuild.append("");
        }
        urlBuild.append("&app_id=").append(bean.appId).append("&tag=cash_recharge")
                .append("&merchant_id=").append(bean.merchantId)
                .append("&is_downgrade=true");

        ICJPayH5Service payH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (payH5Service != null) {
            payH5Service.startH5(new H5ParamBuilder()
                    .setContext(config.getContext())
                    .setUrl(urlBuild.toString())
                    .setHostInfo(CommonUtils.configToJson(config)));
        }
        reportDowngradeEvent("wallet_change_cashie_downgrade_h5", config.merchantId, config.appId);
    }

    /**
     * Consults the same card-list key that openCardsH5 resolves, so callers can check it before
     * choosing that page.
     */
    public boolean isCardsDegraded(String merchantId, String appId) {
        DegradeConfig degradeConfig = DegradeConfig.instance;
        return degradeConfig.resolveDegrade(merchantId, appId, degradeConfig.getCardListUseH5Key()).isNeedDegrade;
    }

    /**
     * @param params 拉收银台所需要的参数
     */
    public void openOfflineCashDesk(SdkConfig2 config, Map<String, String> params) {
        // Both arguments are required; the page gets its order data from params, not from
        // config.params.
        if (params == null || config == null) {
            return;
        }
        JSONObject paramsJson = new JSONObject(params);

        // Unlike openCashDeskH5, no risk info is sent and no event is reported.
        ICJPayH5Service payH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (payH5Service != null) {
            H5ParamBuilder builder = new H5ParamBuilder()
                    .setContext(config.getContext())
                    .setUrl(ApiHostProvider.getCashDeskHost() + "/cashdesk_offline")
                    .setOrderInfo(paramsJson)
                    .setScreenType(0)
                    .setCashDeskScene("0")
                    .setHostInfo(CommonUtils.configToJson(config));
            payH5Service.startH5CashDesk(builder);
        }
    }

    /**
     * Same key as openWithdrawH5 uses when resolving ids.
     */
    public boolean isWithdrawDegraded(String merchantId, String appId) {
        DegradeConfig degradeConfig = DegradeConfig.instance;
        return degradeConfig.resolveDegrade(merchantId, appId, degradeConfig.getBalanceWithdrawUseH5Key()).isNeedDegrade;
    }

    /**
     * Same key as openBalanceRechargeH5 uses when resolving ids.
     */
    public boolean isRechargeDegraded(String merchantId, String appId) {
        DegradeConfig degradeConfig = DegradeConfig.instance;
        return degradeConfig.resolveDegrade(merchantId, appId, degradeConfig.getBalanceRechargeUseH5Key()).isNeedDegrade;
    }

    /**
     * 通用收银台降级
     */
    public boolean isCashDeskDegraded(String merchantId, String appId) {
        // openCashDeskH5 never checks this itself; a caller must ask first and then choose that
        // page.
        DegradeConfig degradeConfig = DegradeConfig.instance;
        return degradeConfig.resolveDegrade(merchantId, appId, degradeConfig.getPayUseH5Key()).isNeedDegrade;
    }

    /**
     * Queries the same balance-recharge key as isRechargeDegraded, so for the same ids it gets the
     * same resolveDegrade result.
     */
    public boolean isBalanceRechargeDegraded(String merchantId, String appId) {
        DegradeConfig degradeConfig = DegradeConfig.instance;
        return degradeConfig.resolveDegrade(merchantId, appId, degradeConfig.getBalanceRechargeUseH5Key()).isNeedDegrade;
    }

    /**
     * Sends the event with a one-element array holding the common log params; note that
     * getCommonLogParams takes appId first, the reverse of this method's order.
     */
    public void reportDowngradeEvent(String eventName, String merchantId, String appId) {
        JSONObject[] params = {ApiHostProvider.getCommonLogParams(appId, merchantId)};
        EventReporter.getInstance().onEvent(eventName, params);
    }
}
