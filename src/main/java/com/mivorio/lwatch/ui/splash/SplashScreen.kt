/*
 * Drives the launch screen: until the privacy policy is accepted it shows only a consent card, and
 * after acceptance it starts the third-party SDKs, shows the branded splash with an optional
 * splash ad, and then leaves for another route. SplashScreen reads its flags from MainViewModel
 * LiveData through observeAsState, so each change recomposes it and restarts the LaunchedEffect
 * blocks keyed on those flags. Two of those effects call navigate directly, and loadSplashAd and
 * DramaRequestCallback are also handed the NavController. SplashAdScreen and the timer effect
 * share the view model's showSplashAd flag: SplashScreen clears it on first composition, and
 * SplashAdScreen sets it just before loading an ad.
 */
package com.mivorio.lwatch.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.djx.DJXSdk
import com.mobile.auth.gatewayauth.utils.ReflectionUtils
import com.mivorio.lwatch.R
import com.mivorio.lwatch.common.AppUpgradeDownloader
import com.mivorio.lwatch.common.CustomRFixLog
import com.mivorio.lwatch.common.DownloadProgressListener
import com.mivorio.lwatch.common.OaidHelper
import com.mivorio.lwatch.common.PreferencesHelper
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.ad.initCsjMediationAdSdk
import com.mivorio.lwatch.sdk.ad.loadSplashAd
import app.ui.components.showPrivacyPolicyText as PrivacyPolicyText
import com.mivorio.lwatch.ui.theme.Brand5
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.risk.CryptoUtils
import com.mivorio.risk.RiskControlSDK
import app.network.NetworkConfig
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixListener
import com.tencent.rfix.lib.RFixParams
import com.tencent.rfix.lib.config.PatchConfig
import com.tencent.rfix.lib.entity.RFixPatchResult
import com.tencent.rfix.loader.log.RFixLog
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.core.UpgradeManager
import alipay.LoginVerifyHelper
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.system.exitProcess
import org.android.agoo.xiaomi.MiPushRegistar
import java.util.HashMap
import app.ui.components.MainViewModelAction
import app.ui.splash.ActivityCloseAction
import app.ui.splash.ComposableButtonText
import app.ui.splash.PrivacyPolicyItem
import app.ui.splash.SplashPopUpNavigation as homeNavOptions
import app.ui.splash.SplashPopUpNavigationAlt as lastRouteNavOptions
import app.ui.splash.heartbeatLoop
import app.ui.splash.pollingLoop
import app.ui.splash.resetLoadingStateAfterDelay as resetBackPressed

/**
 * Asks the drama view model to load its category list; nothing here waits for or checks the
 * result.
 */
fun initDaram(dramaViewModel: DramaViewModel) {
    dramaViewModel.loadCateList()
}

/**
 * Builds a download listener that forwards progress and completion into MainViewModel, then
 * initializes UpgradeManager with that listener wrapped in AppUpgradeDownloader, using the
 * Application that ReflectionUtils returns.
 */
private fun initAppUpgrade(mainViewModel: MainViewModel) {
    // 下载回调在后台线程触发，通过 Handler 切回主线程更新状态
    val progressListener = object : DownloadProgressListener {
        // A single Handler is created for each listener object, and every callback below posts
        // through it, so view-model setters run in the order the callbacks arrived.
        val mainHandler = Handler(Looper.getMainLooper())
        override fun onProgressUpdate(progress: Float) {
            Log.d("UpgradeManager", "onProgressUpdate111: " + progress)
            mainHandler.post {
                mainViewModel.setAppUpgradeDownloadProgress(progress)
            }
        }

        // Success and failure both only clear the downloading flag, so the UI leaves the
        // downloading state either way; the file path and the exception are only logged.
        override fun onDownloadFinish(filePath: String) {
            Log.d("UpgradeManager", "onDownloadFinish111: " + filePath)
            mainHandler.post {
                mainViewModel.setAppIsDownloading(false)
            }
        }

        override fun onFail(e: Exception) {
            Log.d("UpgradeManager", "onFail111: " + e)
            mainHandler.post {
                mainViewModel.setAppIsDownloading(false)
            }
        }
    }

    // 1. 构造 UpgradeConfig
    val config = UpgradeConfig.Builder()
        .appId("YOUR_SHIPLY_APP_ID")
        .appKey("YOUR_SHIPLY_APP_KEY")
        .customDownloader(AppUpgradeDownloader(progressListener))
        .build()

    // 2. 用 Application 初始化
    UpgradeManager.getInstance()
        .init(ReflectionUtils.getApplication() as Context, config)
}

/**
 * Configures the AppLog InitConfig, switches on encryption and compression, hands AppLog's
 * instance to BDConvert, and starts AppLog last, so every config setter has to come before the
 * init call on the final line.
 */
fun initJlAdSDK(context:Context){
    // 您在巨量引擎平台中申请的app_id
    val appId = "YOUR_JULIANG_APP_ID"
    // 您的应用的渠道
    val channel = "JuLiang"
    // The config carries the app id and a fixed channel label, and AppLog reads it when
    // AppLog.init is called below.
    val config = InitConfig(appId, channel)


    // 不允许SDK采集IMEI
    config.setImeiEnable(false)
    config.setImeiEnable(false)


    // 开启自动采集功能，建议开启。
    config.setAutoTrackEnabled(true)

    // 关闭日志收集功能，建议app release包中关闭，提升sdk运行效率。
    config.setLogEnable(false)

    // This is a static AppLog setting, not part of config, so it is set globally before
    // AppLog.init runs.
    AppLog.setEncryptAndCompress(true)
    //是否开启视觉事件采集
    config.setEnablePlay(true)
    // 初始化转化SDK
    BDConvert.getInstance().init(context, AppLog.getInstance())

    // BDConvert was already given AppLog.getInstance() above, so it receives the instance before
    // AppLog itself is initialized.
    AppLog.init(context, config)

}

/**
 * Entry composable for the splash route, and the only caller of the other composables here. With
 * consent it composes NormalScreen, optionally SplashAdScreen, and the init and navigation
 * effects. Without consent it composes only AgreePrivacyPolicyScreen. Because every effect sits
 * inside the consent branch, they first start when isAgreePrivacyPolicy becomes true, and Compose
 * cancels them if that branch stops being composed.
 */
@Composable
fun SplashScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // Each value below is a State delegate, so each read, including a read inside a coroutine or
    // callback, returns the current value rather than the value from the last composition.
    val isAgreePrivacyPolicy by mainViewModel.isAgreePrivacyPolicy.observeAsState(initial = false)
    val isCSJMedaitionSdkInitialized by mainViewModel.isCsjDjSdkInitialized.observeAsState(initial = false)
    val isDramaInitSuccess by mainViewModel.isDramaSdkInitialized.observeAsState(initial = false)
    val isSplashAdShowSuccess by mainViewModel.splashAdShowSuccess.observeAsState(initial = false)
    val showSplashAd by mainViewModel.showSplashAd.observeAsState(initial = false)
    val count = remember { mutableStateOf(0) }
    var backPressedOnce = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    val user by mainViewModel.user.observeAsState(initial = null)
    var handled = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // The application context is taken as an Application because InitShiply below needs one.
    val application = context.applicationContext as Application

    // lateinit: reading it before setupTorvoDexAdapter runs throws
    // UninitializedPropertyAccessException, so both effects that use it call setup first. It is a
    // local of the composable, so each recomposition declares a new one.
    lateinit var torvodexAdapter: UMLinkListener

    fun setupTorvoDexAdapter() {
        torvodexAdapter = object: UMLinkListener{
            override fun onLink(path: String, params: HashMap<String, String>) {
                // onLink only logs: a non-empty path and non-empty params are reported separately,
                // and nothing is forwarded to the view model.
                if(path.length > 0){
                    Log.d("TorvoDex", "onLink path: $path")
                }
                if(params.isNotEmpty() ){
                    Log.d("TorvoDex", "onLink query_params: $params")
                }
            }

            // Handles three cases. With neither params nor a URI it sends an empty invite and
            // stops. With a URI it may send an invite taken from that URI's um_chnnl query value.
            // With params only it logs them and sends nothing.
            override fun onInstall(params: HashMap<String, String>, uri: Uri) {
                if(params.isEmpty() && uri.toString().isEmpty()){
                    Log.d("TorvoDex", "onInstall: 没有匹配到新装参数")
                    mainViewModel.fetchSetInvite("")
                    return
                }
                if(!params.isEmpty()){
                    Log.d("TorvoDex", "onInstall install_params: $params")
                }
                if(uri.toString().isNotEmpty()){
                    Log.d("TorvoDex", "onInstall uri: $uri")
                    // 从url中获取渠道
                    val channelId = uri.getQueryParameter("um_chnnl")
                    Log.d("TorvoDex", "onInstall channelId: $channelId")

                    // user is read when the callback fires. With no user the invite step is
                    // skipped, and a user whose agentid is already set is also left alone.
                    // Example: agentid is empty and the URI has um_chnnl=abc, so
                    // fetchSetInvite("abc") is called.
                    if(user != null ) {
                        Log.d("TorvoDex", "agent: ${user?.agentid}")
                        if (user!!.agentid.isNullOrEmpty()) {
                            if (channelId.isNullOrEmpty()) {
                                Log.d("TorvoDex", "invite to acme")
                                mainViewModel.fetchSetInvite("")
                            } else {
                                Log.d("TorvoDex", "invite to $channelId")
                                mainViewModel.fetchSetInvite(channelId)
                            }
                        }
                    }
                    // The same listener is passed back in, so links resolved from this URI arrive
                    // in onLink above; by the time this callback runs, the lateinit variable has
                    // already been assigned.
                    MobclickLink.handleTorvoDexURI(context, uri, torvodexAdapter)
                }


            }

            // Errors are only logged, so a failed install-params lookup sends no invite.
            override fun onError(error: String) {
                Log.d("TorvoDex", "onError: $error")
            }
        }
    }


    // 连按两次返回退出应用
    BackHandler(enabled = false) {
        if (backPressedOnce.value) {
            // 第二次返回时直接退出应用
            (context as? AppCompatActivity)?.finish()
            exitProcess(0)
        } else {
            backPressedOnce.value = true
            Toast.makeText(context, "再按一次退出洋葱剧场", Toast.LENGTH_SHORT).show()
            coroutineScope.launch {
                resetBackPressed(backPressedOnce)
            }
        }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once on first composition. Clearing showSplashAd here lets the
        // update block in SplashAdScreen pass its showSplashAd == false check and load an ad.
        mainViewModel.setShowSplashAd(false)
    }

    Log.d("isAgreePrivacyPolicy","isAgreePrivacyPolicy: " + isAgreePrivacyPolicy)
    // Everything inside this branch depends on consent. Until the flag is true, no SDK is
    // initialized and no navigation effect runs.
    if(isAgreePrivacyPolicy){

        LaunchedEffect(Unit) {
                // withTimeoutOrNull returns null on timeout instead of throwing, so the wait ends
                // after at most 3 s. If showSplashAd is true by then, heartbeatLoop gets up to 9
                // more seconds, so Home is reached at most about 12 s after consent.
                withTimeoutOrNull(3000L) {
                    pollingLoop()
                }
            // Reads the LiveData directly rather than the composed State, so it sees whatever
            // SplashAdScreen set during the first 3 s.
            if(mainViewModel.showSplashAd.value == true) {
                withTimeoutOrNull(9000L) {
                    heartbeatLoop()
                }
            }
            // Runs once either loop has ended or timed out, whatever the other navigation effects
            // have done.
            navController.navigate(Screen.Home.route, homeNavOptions)

        }

        LaunchedEffect(Unit) {
            setupTorvoDexAdapter()


            // Called inside the effect, so each of these initializers runs once per time the
            // consent branch enters composition, not once per recomposition.
            InitShiply(application)

            // 初始化应用升级
            initAppUpgrade(mainViewModel)


            // 初始化聚量广告SDK
            initJlAdSDK(context)

            // loadLibrary throws UnsatisfiedLinkError when the library cannot be found. That error
            // would end this effect before push registration, the CSJ, risk and AES-key steps, and
            // the OAID lookup below.
            System.loadLibrary("msaoaidsec")
            // 注册小米Push
            MiPushRegistar.register(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY", false)

            // Init Csj Ad Sdk
            initCsjMediationAdSdk(context, mainViewModel)

            // The risk SDK and the session key, as the second splash's initializeApp starts them;
            // UserIdLoadingTask exchanges the key once the device's ids have signed it in.
            RiskControlSDK.init(context, "yourAppKey", "yourAppSecret", NetworkConfig.publicKey(context))
            // The effect runs on the composition's main-thread dispatcher, so assigning
            // LiveData.value directly is allowed. The value is a newly generated 128-bit AES key.
            mainViewModel.publicKeyLiveData.value = CryptoUtils.generateAESKey(128)

            // 获取OAID
            var oaidIdsUpdater: OaidIdsUpdater? = null
            // The updater receives the view model and context, and OaidHelper reports the device
            // ids to it; getDeviceIds is started last in this effect.
            oaidIdsUpdater = OaidIdsUpdater(mainViewModel, context)
            val oaidHelper = OaidHelper(oaidIdsUpdater)
            oaidHelper.getDeviceIds(context)
        }

        // Called in the composable body, not in an effect, so it runs on every recomposition of
        // this branch and hands the view model a new LoginVerifyHelper each time. The cast
        // requires the composition's context to be an Activity.
        initUmengSdk(context as Activity, mainViewModel, navController)

        // Keyed on the CSJ flag, this runs on first composition and again when the flag changes,
        // so install params can be requested twice. Each run waits 2 s before asking, and the
        // result comes back through onInstall.
        LaunchedEffect(isCSJMedaitionSdkInitialized) {
            setupTorvoDexAdapter()
            delay(2000)

            MobclickLink.getInstallParams(context, true, torvodexAdapter)
        }

        NormalScreen(mainViewModel)
        Log.d("SplashScreen", "getLoadSplashAd: ${PreferencesHelper.getLoadSplashAd(context)}")
        // The stored preference alone decides whether the ad container is composed; when it is
        // false, only the branded background shows.
        if(PreferencesHelper.getLoadSplashAd(context)){
            SplashAdScreen(isDramaInitSuccess, navController, context as Activity, mainViewModel, dramaViewModel)
        }


        // The toast is raised during composition, so it is shown again on each recomposition while
        // count is 4 or more.
        if (count.value >= 4) {
            Toast.makeText(context, "初始化失败,请退出重试", Toast.LENGTH_SHORT).show()
        }


        // Restarts whenever isDramaInitSuccess changes, and only the true case does any work. A
        // shared drama id takes priority; otherwise navigation waits until the splash ad is
        // disabled or has not shown. Example: the ad is disabled and there is no share id, so the
        // route changes 4 s after the SDK reports success.
        LaunchedEffect(isDramaInitSuccess) {
            if (isDramaInitSuccess == false) {
                Log.d("SplashScreen", "初始化短剧SDK尚未成功")
            } else {
                Log.d("SplashScreen", "初始化短剧SDK成功")
                delay(2000)
                // Both null and empty ids fall through to the plain navigation branch below.
                if (mainViewModel.shareDramaId.value != null && mainViewModel.shareDramaId.value != "") {
                    // When service() returns null, nothing is requested and this branch does not
                    // navigate; where the app goes next is left to DramaRequestCallback.
                    DJXSdk.service()?.let {
                        DJXSdk.service().requestDrama(
                            mutableListOf(
                                mainViewModel.shareDramaId.value?.toLong() ?: 0L
                            ), DramaRequestCallback(navController, mainViewModel, dramaViewModel)
                        )
                    }
                } else {
                    // Checked twice around a 2 s delay. isSplashAdShowSuccess is a State read, so
                    // the second check sees an ad that finished showing during the wait and then
                    // skips navigation.
                    if (!PreferencesHelper.getLoadSplashAd(context) || !isSplashAdShowSuccess) {
                        delay(2000)
                        if (!PreferencesHelper.getLoadSplashAd(context) || !isSplashAdShowSuccess) {
                            Log.d("SplashScreen", "跳转Home")
                            // A remembered route is restored with its own options; otherwise the
                            // app falls back to Home with the same options the timer effect uses.
                            if (mainViewModel.lastKnownRoute.value != null) {
                                var route = mainViewModel.lastKnownRoute.value!!
                                navController.navigate(route, lastRouteNavOptions)
                            } else {
                                navController.navigate(Screen.Home.route, homeNavOptions)
                            }
                        }
                    }
                }
            }
        }


    }else{
        AgreePrivacyPolicyScreen(navController, mainViewModel)
    }
}

/**
 * Hosts the splash ad in a FrameLayout built through AndroidView and shows a branding strip below
 * it while showSplashAd is true. The ad is loaded from the update block, which reruns when the
 * values it reads change.
 */
@Composable
fun SplashAdScreen(canShow: Boolean, navController: NavController, activity: Activity, mainViewModel:MainViewModel, dramaViewModel:DramaViewModel) {
    val context = LocalContext.current
    val containerViewState = remember {
        mutableStateOf<View?>(null)
    }
    val isCsjAdSdkInitialized by mainViewModel.isCsjAdSdkInitialized.observeAsState(initial = false)
    val splashAdShowSuccess = remember { mutableStateOf(false) }
    val showSplashAd by mainViewModel.showSplashAd.observeAsState(initial = false)
    Log.d("MyAppLifecycleObserver", "showSplashAd: ${showSplashAd}")

    // The back-stack entries and routes are read on each composition only to be logged.
    val current = navController.currentBackStackEntry
    val previous = navController.previousBackStackEntry

    val currentRoute = current?.destination?.route
    Log.d("NavBackStack", "splash Current Route: $currentRoute")

    val previousRoute = previous?.destination?.route
    Log.d("NavBackStack", "splash Previous Route: $previousRoute")

    Column (
        modifier = Modifier.fillMaxSize()
    ){
        // weight(1f, false) lets this row take the height left over after the 108 dp branding row
        // is measured, without forcing it to fill that space.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f, false),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // adContainer
            AndroidView(
                factory = { ctx ->
                // container
                val frameContainerView = FrameLayout(ctx)
                frameContainerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                containerViewState.value = frameContainerView
                frameContainerView
            },update = { it ->
                // load ad
                if (canShow && showSplashAd == false ) {
                    // Setting showSplashAd to true before loading means later update passes fail
                    // the check, so at most one load starts while the flag stays true. Example:
                    // canShow is false on the first pass, so nothing loads; it later becomes true
                    // with the flag still false, and exactly one load starts.
                    mainViewModel.setShowSplashAd(true)
                    mainViewModel.setSplashAdShowSuccess(false)
                    // The ad is loaded into the FrameLayout passed to update, the same view the
                    // factory created and stored in containerViewState.
                    loadSplashAd(activity, it, navController, mainViewModel, dramaViewModel)
                }
            })
        }


        // The strip is 108 dp high with 28 dp bottom padding, so its 48 dp logo and title are
        // centred in the 80 dp above the padding.
        if(showSplashAd){
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .height(108.dp)
                    .background(Color.White)
                    .padding(bottom = 28.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ){
                val logo = rememberAsyncImagePainter(model = R.drawable.logo)

                Image(
                    painter = logo,
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(48.dp)
                        .height(48.dp)
                        .clip(CircleShape),
                    colorFilter = ColorFilter.tint(color = Brand5)
                )
                Spacer( modifier = Modifier.size(8.dp))
                Text(
                    "洋葱剧场",
                    color = Brand5,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

        }
    }
}


/**
 * Full-screen branded splash on the primary colour: logo and a two-part app name centred 160 dp
 * above true centre, with a slogan fixed 80 dp from the bottom; mainViewModel is not read.
 */
@Composable
fun NormalScreen(mainViewModel:MainViewModel){
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center,

        ) {
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 160.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                val logo = rememberAsyncImagePainter(model = R.drawable.logo)

                Image(
                    painter = logo,
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(88.dp)
                        .height(52.dp)
                        .clip(CircleShape)
                )

            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(4.dp))
            // alignByBaseline keeps the 40 sp prefix and 32 sp suffix on one text baseline despite
            // their different sizes.
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.appNamePrefix),
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    modifier = Modifier.alignByBaseline()
                )
                Text(
                    text = stringResource(R.string.appNameSuffix),
                    fontSize = 32.sp,
                    color = Color.White,
                    modifier = Modifier.alignByBaseline()
                )
            }
        }
        // 底部标语
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 80.dp),
            contentAlignment = Alignment.TopCenter
        ){
            // The slogan is a literal string here, while the light-background variant reads it
            // from R.string.Slogan.
            Text(
                "海量精彩短剧免费看 • 一万年不变",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }

}


/**
 * Same layout as NormalScreen but over the R.drawable.bg image, with the logo and name tinted in
 * the primary colour, smaller text (28 sp and 18 sp) and the slogan taken from a string resource.
 */
@Composable
fun NormalScreenForLightBg(mainViewModel: MainViewModel){
    Box (
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center

        ) {
        Image(
            painter = painterResource(id = R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 160.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                val logo = rememberAsyncImagePainter(model = R.drawable.logo)

                Image(
                    painter = logo,
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(88.dp)
                        .height(52.dp)
                        .clip(CircleShape),
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
                )
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(4.dp))
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.appNamePrefix),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.alignByBaseline()
                )
                Text(
                    text = stringResource(R.string.appNameSuffix),
                    fontSize = 18.sp,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.alignByBaseline()
                )
            }
        }
        // 底部标语

    Box (
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .padding(bottom = 80.dp),
        contentAlignment = Alignment.TopCenter
    ){
        // inverseOnSurface is used for the slogan so it contrasts with the image rather than with
        // the primary colour.
        Text(
            stringResource(R.string.Slogan),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = 14.sp
        )
    }
    }

}

/**
 * Consent card over the primary background. The policy text scrolls inside a box capped at 240 dp,
 * and the two buttons hand their clicks to MainViewModelAction and ActivityCloseAction, built with
 * the literal arguments shown.
 */
@Composable
fun AgreePrivacyPolicyScreen(
    navController: NavController,
    mainViewModel:MainViewModel,
    ){
    // 背景上面套一个对话框，支持同意和不同意
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center

        ){
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // as? gives null when the context is not an Activity, and that null is what
            // ActivityCloseAction receives.
            val activity = LocalContext.current as? Activity
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color.White,

                ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // 标题
                    Text(
                        "欢迎使用洋葱剧场",
                        fontSize = 18.sp,
                        color = Color.Black,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    // heightIn(max = 240.dp) keeps a long policy from pushing the buttons off
                    // screen, because the list scrolls inside that height.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .heightIn(max = 240.dp)
                    ) {
                        item { PrivacyPolicyItem(navController) }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PrivacyPolicyText(navController)
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    // 同意按钮
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // The click action is an object built from the view model, so accepting
                        // consent goes through MainViewModel rather than through local state.
                        Button(
                            onClick = MainViewModelAction(8, mainViewModel),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            ComposableButtonText(0)

                        }

                        // 不同意按钮
                        Button(
                            onClick = ActivityCloseAction(activity, 9),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White.copy(alpha = 0f),
                                contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                            ),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The second button's container colour has alpha 0, so only its text
                            // in onSurfaceVariant is visible.
                            ComposableButtonText(1)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                "海量精彩短剧免费看 • 一万年不变",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}



/**
 * Preview entry with an empty body, so the preview renders only the background.
 */
@Preview(showBackground = true, device = "id:pixel_6")
@Composable
fun SplashScreenPreview(){
}

/**
 * Builds RFixParams with fixed app version, device id, user id and a custom property, plus the
 * device manufacturer and model from Build, then starts RFixInitializer with a listener that only
 * logs each stage.
 */
fun InitShiply(application: Application){
    // 自定义日志
    RFixLog.setLogImpl(CustomRFixLog())
    // 1.初始化参数
    val rFixParams = RFixParams(
        "YOUR_SHIPLY_APP_ID",
        "YOUR_SHIPLY_APP_KEY")
        .setAppVersion("1.1.3")
        // 设置设备ID
        .setDeviceId("000001")
        // 设置设备厂商
        .setDeviceManufacturer(Build.MANUFACTURER)
        // 设置设备型号
        .setDeviceModel(Build.MODEL)
        // 设置用户ID
        .setUserId("123456")
        // 设置自定义字段
        .setCustomProperty("property1", "xxx")

    // 2.打印Android SDK版本
    Log.d("Shiply",Build.VERSION.SDK_INT.toString())
    // The Application is wrapped by createApplicationLike before being handed to the initializer
    // together with the params built above.
    RFixInitializer.initialize(DefaultRFixApplicationLike.createApplicationLike(application), rFixParams,
        object : RFixListener {
            // 2.1 补丁配置查询回调
            override fun onConfig(success: Boolean, resultCode: Int, patchConfig: PatchConfig) {
                Log.d("Shiply","onConfig: success")

                Log.d("Shiply","resultCode: $resultCode patchConfig: $patchConfig")
            }

            // 2.2 补丁下载回调
            override fun onDownload(success: Boolean, resultCode: Int, patchConfig: PatchConfig, patchFilePath: String) {
                Log.d("Shiply","onDownload: success")

                Log.d("Shiply","resultCode: $resultCode patchFilePath: $patchFilePath")
            }

            // 2.3 补丁安装回调
            override fun onInstall(success: Boolean, resultCode: Int, patchResult: RFixPatchResult) {

                Log.d("Shiply","install successed: $success resultCode: $resultCode patchResult: $patchResult")

                // The extra line is logged only when installation succeeded and the result reports
                // that this was the patch's first successful application.
                if(success && patchResult.isPatchSuccessFirstTime){
                    Log.d("Shiply","onInstall: success")
                }

            }
        })


}

/**
 * Gives the view model a LoginVerifyHelper built from the NavController and the view model itself;
 * context is not used.
 */
fun initUmengSdk(
    context: Context,
    mainViewModel:MainViewModel,
    navController: NavController
) {
        // alipay.LoginVerifyHelper is the UMengVerifyHelper this line named.
        mainViewModel.setUmengVerifyHelper(LoginVerifyHelper(navController, mainViewModel))
}
