/*
 * Brings up third-party services in a fixed order: analytics logging, one ad SDK, risk control, a
 * client key exchange, push registration, a second ad SDK with mediation, and finally a device-ID
 * lookup. Besides adapterHolder, the only view-model state written here is mainViewModel.aesKey,
 * set before the exchange starts so the exchange and later code can read it. The exchange is the
 * one step that does not finish inline: it runs in the view model's coroutine scope while this
 * function carries on. Both ad SDKs are initialised before they are started.
 */
package app.ui.splash

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.mivorio.lwatch.common.OaidHelper
import com.mivorio.lwatch.sdk.ad.CsjMediationInitCallback
import com.mivorio.lwatch.sdk.ad.KsAdInitCallback
import com.mivorio.lwatch.sdk.ad.KsAdStartCallback
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.risk.CryptoUtils
import com.mivorio.risk.RiskControlSDK
import app.home.exchangeKeyCoroutine
import app.torvodex.TorvoDexCallback
import app.applog.AppLogConfigurator
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * Starts the analytics, ad, risk-control and push SDKs and the key exchange. Each call puts a
 * fresh TorvoDexCallback into adapterHolder.
 */
fun initializeApp(
    context: Context,
    mainViewModel: MainViewModel,
    adapterHolder: Ref.ObjectRef<Any?>
) {
    adapterHolder.element = TorvoDexCallback(mainViewModel, 1)
    val initConfigBuilder = InitConfig("YOUR_APPLOG_APP_ID", "JuLiang")
    initConfigBuilder.setImeiEnable(false)
    initConfigBuilder.setImeiEnable(false)
    initConfigBuilder.setAutoTrackEnabled(true)
    initConfigBuilder.setLogEnable(false)
    // This is a global AppLog setting, not part of the builder, and it is applied before
    // AppLog.init runs.
    AppLog.setEncryptAndCompress(true)
    initConfigBuilder.setEnablePlay(true)
    // AppLogConfigurator gets the AppLog instance before AppLog.init, so whatever it sets on that
    // instance is in place before initialisation.
    AppLogConfigurator.init(context, AppLog.getInstance())
    AppLog.init(context, initConfigBuilder)
    val builder = SdkConfig.Builder()
        .appId("YOUR_KS_APP_ID")
        .appName("洋葱剧场")
        .showNotification(true)
        .debug(true)
        .setInitCallback(KsAdInitCallback())
        .setStartCallback(KsAdStartCallback())
    KsAdSDK.init(context, builder.build())
    KsAdSDK.start()
    // The last argument is a Base64 public key split into lines by literal \n escapes inside the
    // string.
    RiskControlSDK.init(
        context,
        "yourAppKey",
        "yourAppSecret",
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxrqBD6sZOvstyY/OiCO9\nbcdskW04W8tZ6GMZDXrwYfqSXFdGO3rt4iSCfq0Log6MA8+YN0LetmWNhxYfDU+R\nCSOAoqm/SUPYoDft29IDG7RKZ8a2Jo76U/StbUj4Q83HsdmsLcEkYOz780Q/0bSN\nU/cb4T2IKWhDrZ1YZM8JesjGuH1R6Hi7VOmsqh4jBiF14YkLusjwEmw0BxKPeyEa\nIDv7uBbjjc5noGI62R22GcUUe3f1IxkEyXaLSVW2nw9BKaBclVf2BF3jjJWkF244\n61jog745gG5fugjJNW5j7PreZKKsbLylkmpMZvtDQJ1nvtTNbx8DHqrdU4OlSruS\nFQIDAQAB"
    )
    // A fresh key is made on every call and replaces any earlier value in the view model.
    val aesKey = CryptoUtils.generateAESKey(128)
    mainViewModel.aesKey.value = aesKey
    // The key is encrypted with an RSA public key, then Base64-encoded with NO_WRAP so
    // ExchangeKeyRequest carries it as a single-line string.
    val clientAESKeyEncrypted = CryptoUtils.encryptWithRSAPublicKey(aesKey)
    val base64AESKey = Base64.encodeToString(clientAESKeyEncrypted, Base64.NO_WRAP)
    // Only the fact that a key was generated is logged, never the key itself.
    Log.d("ClientAESKey", "Client AES Key generated")
    val exchangeKeyRequest = ExchangeKeyRequest(base64AESKey)
    // viewModelScope ties the exchange to the view model's lifetime, and initializeApp returns
    // without waiting for it to finish.
    mainViewModel.viewModelScope.launch {
        exchangeKeyCoroutine(mainViewModel, exchangeKeyRequest)
    }
    val pushAppId = "YOUR_MI_PUSH_APP_ID"
    val pushAppKey = "YOUR_MI_PUSH_APP_KEY"
    val mode = false
    MiPushRegistar.register(context, pushAppId, pushAppKey, mode)
    val sdkConfig = TTAdConfig.Builder()
        .appId("YOUR_CSJ_APP_ID")
        .appName("洋葱剧场")
        .useMediation(true)
        .themeStatus(0)
        .debug(true)
        .supportMultiProcess(true)
        .build()
    TTAdSdk.init(context, sdkConfig)
    TTAdSdk.start(CsjMediationInitCallback(context, mainViewModel))
    // This new, empty holder is separate from adapterHolder and goes only to the OAID listener.
    val adapter = Ref.ObjectRef<Any?>()
    val oaidCallbackHolder = OaidCallbackHolder(adapter, context, mainViewModel)
    // The lookup is started last, with oaidCallbackHolder as the listener that OaidHelper was
    // built with.
    OaidHelper(oaidCallbackHolder).getDeviceIds(context)
}
