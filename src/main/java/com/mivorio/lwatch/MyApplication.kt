/*
 * Sets up the application process. onCreate registers an AppUsageTracker2 for activity lifecycle
 * callbacks, gives PlatformConfig the keys and FileProvider authorities for each share platform,
 * and ends with UMConfigure.preInit. initJlAdSDK is a separate entry point that configures AppLog
 * and initializes it with the given Context.
 */
package com.mivorio.lwatch

import android.app.Application
import android.content.Context
import android.util.Log
import applog.AppLogConfigurator
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import app.torvodex.AppUsageTracker2

class MyApplication : Application() {

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    fun initJlAdSDK(context: Context) {
        val config = InitConfig("APPID", "CHANNEL")
        config.setImeiEnable(false)
        config.setImeiEnable(false)
        //设置是否打开自动埋点
        config.setAutoTrackEnabled(false)
        //设置是否打开日志
        config.setLogEnable(false)
        //设置开启加密压缩算法
        AppLog.setEncryptAndCompress(true)
        config.setEnablePlay(true)
        AppLogConfigurator.setup(context, AppLog.getInstance())
        //初始化
        AppLog.init(context, config)
    }

    override fun onCreate() {
        super.onCreate()

        // Registered first, so the tracker gets callbacks for every activity the app creates
        // afterwards.
        registerActivityLifecycleCallbacks(AppUsageTracker2(this))

        // Only an UnsatisfiedLinkError is caught. It skips the remaining PlatformConfig calls in
        // this block, but onCreate still goes on to UMConfigure.preInit, and any other throwable
        // propagates out of onCreate.
        try {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
            PlatformConfig.setWXFileProvider("com.mivorio.lwatch.fileprovider") //参数是fileprovider的authorities
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")

            PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider") //参数是fileprovider的authorities

            PlatformConfig.setSinaWeibo(
                "YOUR_WEIBO_APP_KEY",
                "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com"
            )
            PlatformConfig.setSinaFileProvider("com.tencent.sample2.fileprovider") //参数是fileprovider的authorities

            PlatformConfig.setDing("YOUR_DING_APP_KEY")
            PlatformConfig.setDingFileProvider("com.tencent.sample2.fileprovider")

            PlatformConfig.setBytedance(
                "YOUR_BYTEDANCE_CLIENT_KEY",
                "YOUR_BYTEDANCE_CLIENT_KEY",
                "YOUR_BYTEDANCE_CLIENT_SECRET",
                "com.mivorio.lwatch.fileprovider"
            )

            PlatformConfig.setWXWork(
                "YOUR_WXWORK_CORP_ID", "YOUR_WXWORK_SECRET",
                "YOUR_WXWORK_AGENT_ID",
                "YOUR_WXWORK_SCHEMA"
            )
            PlatformConfig.setWXWorkFileProvider("com.tencent.sample2.fileprovider")

            PlatformConfig.setHonor("appid", "app_secret")

        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }

        // preInit runs after the platform setup and takes the app key plus a channel name.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "nsyx")
        Log.d("MyApplication", "onCreate: start getDeviceIds")
    }

    override fun onTerminate() {
        super.onTerminate()

        Log.d("AppUsage1", "onDestroy")

    }
}
