package com.mivorio.lwatch.viewmodel

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.BooleanResultJob
import app.home.BooleanResultTask
import app.home.IntCallCoroutine
import app.home.LoadStatusCoroutine
import app.home.RegisterUserJob
import app.home.StringCallCoroutine
import app.home.redPacketProgressCoroutine
import app.home.RewardDispatchCoroutine
import app.home.UserIdLoadingTask
import app.home.SubmitIntCoroutine
import app.home.UploadOptLogJob
import app.home.WithdrawInfoCoroutine
import app.home.itemCoroutine
import app.network.ApiService
import app.network.NetworkConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.mivorio.lwatch.BuildConfig
import com.mivorio.lwatch.data.model.AdSetting
import com.mivorio.lwatch.data.model.CaptionIncomeDetail
import com.mivorio.lwatch.data.model.RetailCaptain
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.RewardResult
import com.mivorio.lwatch.data.model.DeviceInfo
import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.data.model.Token
import com.mivorio.lwatch.data.model.TokenRequest
import com.mivorio.lwatch.data.model.UmengAuthCurrentPhoneTokenRequest
import com.mivorio.lwatch.data.model.UmengAuthTokenRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserBalanceDetail
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserRewardDetail
import com.mivorio.lwatch.data.model.UserSign
import com.mivorio.lwatch.data.model.UserUseLastServiceTime
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import com.mivorio.lwatch.data.model.WithdrawStatus
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.security.ExchangeKeyResponse
import com.mivorio.lwatch.upgrade.AppVersionModel
import com.mivorio.risk.CryptoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.time.LocalDateTime
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The app's shared state and its backend operations; every screen reads it through MainActivity.
 * The coroutine bodies in app/home call the operations either as suspend functions or, where they
 * are compiled state machines, with their own continuation (the overloads taking a Continuation).
 */
class MainViewModel(context: Context) : ViewModel() {

    @JvmField
    val appContext: Context = context.applicationContext

    fun getAppContext(): Context = appContext

    private val prefs get() = appContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)

    /** The backend, for the operations this view model starts itself. */
    private fun api(): ApiService = NetworkConfig.createRetrofit(appContext).getService()

    /** The route shown when the app last went to the background (MyAppLifecycleObserver). */
    val currentRoute = MutableLiveData<String>()

    // Profile and sharing
    /** The invite QR image (text, with the logo in its centre), made off the main thread (InviteShareUtils.createQrCode). */
    @JvmField val qrCodeBitmap = MutableLiveData<android.graphics.Bitmap?>()
    fun generateQRCode(text: String, logo: android.graphics.Bitmap) = profile.shareLogoCoroutine(this, text, logo)
    /** The player's share button: the user's invite link for [drama] (its poster with the QR code) to WeChat. */
    fun shareDrama(activity: Activity, drama: com.bytedance.sdk.djx.model.DJXDrama?) =
        alipay.shareInvite(userLiveData.value?.inviteCode.orEmpty(), drama, this, activity)
    /** The notification-permission dialog and the alert (its title) over the profile tab; dismiss closes both. */
    val showPermissionDialog = MutableLiveData(false)
    val showAlert = MutableLiveData(false)
    val alertTitle = MutableLiveData("")
    fun alert(title: String) { alertTitle.value = title; showAlert.value = true }
    fun dismiss() { showPermissionDialog.value = false; showAlert.value = false }
    /** The profile tab opens: the user (coins, cash, invite code) again from the backend. */
    fun initialValue() = refreshBalance()
    /** Back on the tab: the drama SDK's watch history again. */
    fun onReturnHome(navController: androidx.navigation.NavController, dramaViewModel: com.mivorio.lwatch.viewmodel.DramaViewModel) = dramaViewModel.loadHistoryData(1, emptyList())
    /** Signing in from the profile tab: one-click sign-in (alipay.LoginVerifyHelper) when the carrier can take the number, else the phone page. */
    fun login(navController: androidx.navigation.NavController) = profile.PhoneVerifyFallback(navController, this)()
    /** Applying to promote: the backend opens a team for the user, then the user (with its invite code) again. */
    fun applyPromotion() { viewModelScope.launch { runCatching { createCaptain(api()) }; refreshBalance() } }
    /** Copies [text] (the invite code) to the clipboard. */
    fun sharedClipboardManager(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("inviteCode", text))
    }
    // System bar sizes in dp, from InsetsListener.
    val statusBarHeightDp = MutableLiveData(0f)
    val navigationBarHeightDp = MutableLiveData(0f)
    val navigationBarHidden = MutableLiveData(false)
    // Login, profile and settings
    /** The app's Umeng channel (as MyApplication's preInit names it). */
    val channel = MutableLiveData("nsyx")
    /** One-click sign-in (alipay.LoginVerifyHelper, made at the splash) and whether the SIM's number can be taken (null: not known yet). */
    val verifyHelperLiveData = MutableLiveData<Any?>()
    val verifyLoginController: MutableLiveData<Any?> get() = verifyHelperLiveData
    val resultLiveData = MutableLiveData<Boolean?>()
    fun setUmengVerifyHelper(helper: Any) { verifyHelperLiveData.value = helper }
    val topPaddingLiveData: MutableLiveData<Float> get() = statusBarHeightDp
    val bottomPaddingLiveData: MutableLiveData<Float> get() = navigationBarHeightDp
    /** The about page's personalised-recommendation switches (content, ads) and the player's coin notice and sound switches. */
    val aboutPrimaryToggle = MutableLiveData(prefs.getBoolean("personalized_content", true))
    val aboutSecondaryToggle = MutableLiveData(prefs.getBoolean("personalized_ad", true))
    val openPersonalizedContentRecommendation: MutableLiveData<Boolean> get() = aboutPrimaryToggle
    val openPersonalizedAdRecommendation: MutableLiveData<Boolean> get() = aboutSecondaryToggle
    fun setOpenPersonalizedContentRecommendation(on: Boolean) = setPref("personalized_content", on, aboutPrimaryToggle)
    fun setOpenPersonalizedAdRecommendation(on: Boolean) = setPref("personalized_ad", on, aboutSecondaryToggle)
    /** Settings switches, kept in AppPrefs. */
    val darkModeFollowSystem = MutableLiveData(prefs.getBoolean("dark_mode_follow_system", true))
    val showRedPacketInPlayer = MutableLiveData(prefs.getBoolean("show_red_packet_in_player", true))
    fun setDarkModeFollowSystem(on: Boolean) = setPref("dark_mode_follow_system", on, darkModeFollowSystem)
    fun setShowRedPacketInPlayer(on: Boolean) = setPref("show_red_packet_in_player", on, showRedPacketInPlayer)
    private fun setPref(key: String, on: Boolean, live: MutableLiveData<Boolean>) {
        prefs.edit().putBoolean(key, on).apply()
        live.value = on
    }
    val statusBarHeight: MutableLiveData<Float> get() = statusBarHeightDp
    val navigationBarHeight: MutableLiveData<Float> get() = navigationBarHeightDp
    /** This build's version, and the newest the backend offers (this one when none is newer). */
    val appVersion = MutableLiveData(BuildConfig.VERSION_NAME)
    val latestVersion: MutableLiveData<String?> get() = MutableLiveData(upgradeInfo.value?.takeIf { it.canUpgrade }?.version ?: appVersion.value)
    val captureCoinNoticeEnabled = MutableLiveData(true)
    val captureCoinSoundEnabled = MutableLiveData(true)
    fun setWatchCoinsProgress(progress: Float) = _watchGetCoinsProgress.postValue(progress)

    /** The signed-in user, as the backend last sent it. */
    @get:JvmName("userLiveDataValue")
    val userLiveData = MutableLiveData<User?>()

    fun getUserLiveData(): MutableLiveData<User?> = userLiveData

    /** The same user under the name the wallet screens read it by. */
    val user: MutableLiveData<User?> get() = userLiveData

    /** The coin records and cash records pages loaded so far, and the last withdrawal's answer. */
    val coinDetails = MutableLiveData<List<UserRewardDetail>>()
    val cashDetails = MutableLiveData<List<UserBalanceDetail>>()
    private var coinDetailsPage = 0
    private var cashDetailsPage = 0
    val startDataLiveData = MutableLiveData<WithdrawInfoResponse?>()

    /** The device's identifiers and profile (OaidHelper); deviceInfo is the name the sign-in reads it by. */
    val deviceInfoLiveData = MutableLiveData<DeviceInfo?>()
    val deviceInfo: MutableLiveData<DeviceInfo?> get() = deviceInfoLiveData

    /** The welfare rules (limits, cool-downs, meal times), today's claims and the last claim of each kind. */
    val welfareSettingsLiveData = MutableLiveData<WelfareSettings?>()
    val userWelfareTimesLiveData = MutableLiveData<UserWelfareTimes?>()
    val lastUseTimesLiveData = MutableLiveData<List<UserUseLastServiceTime>>()

    // Welfare and wallet: the meal subsidy
    /** The meal subsidy screen's names: the loading flag, and its reward toast (a reward ad paid; a welfare tap clears it). */
    val showLoadingLiveData: MutableLiveData<Boolean> get() = isLoading
    val rewardToastLiveData: MutableLiveData<Boolean> get() = splashAdFlag
    /** The meal the subsidy dialog offers, the meal subsidies left today, and the coins before its ad (the toast shows the gain). */
    var eatSubsidyMeal: androidx.compose.runtime.MutableState<app.ui.eatsubsidy.MealState>? = null
    val remainingTimesLiveData = MutableLiveData(0)
    var coinsBeforeMealAd = 0
    // Welfare
    /** The one-click sign-in the welfare cards start for a user without an account (the login page sets it). */
    val loginVerifyLiveData = MutableLiveData<LoginRequest?>()
    fun interface LoginRequest { fun requestLoginToken() }
    /** A welfare card was tapped: the flag of the last paid reward ad starts again. */
    fun onWelfareAction() = setSplashAdFlag(false)
    fun resetAppVersion() = onWelfareAction()
    /** The welfare tab again from the backend: rules, today's claims, last uses, the sign-in week and the watch rounds. */
    fun refreshWelfare() {
        viewModelScope.launch {
            val api = api()
            runCatching { loadWelfareSettings(api); loadUserWelfareTimes(api); loadLastUseTimes(api); loadSignList(api); loadWatchMovieItem(api) }
        }
    }
    fun updateUser(user: User) {
        userLiveData.value = user
    }

    /** The status and navigation bars' heights in dp (set as statusBarHeightDp/navigationBarHeightDp) as the wallet and clear-cache screens read them; topInset/bottomInset are the progress and web screens' names. */
    val topBannerHeight = androidx.compose.runtime.mutableStateOf<Float?>(null).also { s -> statusBarHeightDp.observeForever { s.value = it } }
    val bottomBannerHeight = androidx.compose.runtime.mutableStateOf<Float?>(null).also { s -> navigationBarHeightDp.observeForever { s.value = it } }
    val topInset: androidx.compose.runtime.MutableState<Float?> get() = topBannerHeight
    val bottomInset: androidx.compose.runtime.MutableState<Float?> get() = bottomBannerHeight

    /** Whether the top banner shows (the income detail hides it while the coin records show). */
    val topBannerShown: MutableLiveData<Boolean> get() = showTopBanner

    fun hideBanner() {
        topBannerShown.value = false
    }

    fun clearLoading() = setLoading(false)

    fun resetLoading() = setLoading(false)

    /** The user again from the backend: its coins and cash (refreshReward also reloads today's claims). */
    fun refreshBalance() {
        val userId = prefs.getString("user_id", null) ?: return
        viewModelScope.launch { runCatching { loadCurrentUser(api(), userId) } }
    }

    fun refreshReward() {
        refreshBalance()
        viewModelScope.launch { runCatching { loadUserWelfareTimes(api()) } }
    }

    /** False once a page of coin or cash records comes back short: the list has ended. */
    val hasMoreData = MutableLiveData(true)

    init {
        for (details in listOf<MutableLiveData<out List<*>>>(coinDetails, cashDetails)) {
            details.observeForever { hasMoreData.value = it.isNotEmpty() && it.size % PAGE_SIZE == 0 }
        }
    }

    /** The user's withdrawals, newest first; the backend sends them all at once, so there is never a further page. */
    @JvmField
    val withdrawListLiveData = MutableLiveData<List<com.mivorio.lwatch.data.model.WithdrawDetail>>(emptyList())
    val withdrawResultLiveData = androidx.lifecycle.MediatorLiveData<WithdrawResult>().apply {
        addSource(withdrawListLiveData) { value = WithdrawResult(it, false) }
    }
    val withdrawLoadingLiveData = MutableLiveData(false)

    class WithdrawResult(val items: List<com.mivorio.lwatch.data.model.WithdrawDetail>, val hasMore: Boolean)

    fun reload(event: MainViewModelEvent) {
        if (event != MainViewModelEvent.RELOAD_WITHDRAW_LIST) return
        withdrawLoadingLiveData.value = true
        viewModelScope.launch {
            try {
                withdrawListLiveData.value = api().loadWithdraws()
            } catch (e: Exception) {
                // Offline or refused: the list keeps what it showed.
            } finally {
                withdrawLoadingLiveData.value = false
            }
        }
    }

    /** The withdraw list opens empty and loads again. */
    fun reset() {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = app.wallet.MainViewModelResetJob(this, null) as suspend CoroutineScope.() -> Unit)
        reload(MainViewModelEvent.RELOAD_WITHDRAW_LIST)
    }

    /** Today's watch-to-earn coins in the player: rounds, their time and coins. */
    val watchCoinItem = MutableLiveData<WatchMovieGetCointItem?>()

    // Start-up (splash)
    // Push and upgrade
    /** The new version's download under the names the profile reads; the APK once it is in. */
    val downloadProgress: MutableLiveData<Float> get() = appUpgradeDownloadProgress
    val downloading: MutableLiveData<Boolean> get() = appIsDownloading
    val downloadedApk = MutableLiveData<String?>()

    /** Downloads the backend's newer version (upgradeInfo) into the app's files; the dialog shows its progress. */
    fun updateAppVersion(context: Context, info: AppVersionModel?) {
        if (info == null || appIsDownloading.value == true) return
        setAppIsDownloading(true)
        setAppUpgradeDownloadProgress(0f)
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        com.mivorio.lwatch.common.AppUpgradeDownloader(object : com.mivorio.lwatch.common.DownloadProgressListener {
            override fun onProgressUpdate(progress: Float) { main.post { setAppUpgradeDownloadProgress(progress) } }
            override fun onDownloadFinish(filePath: String) { main.post { downloadedApk.value = filePath; setAppIsDownloading(false) } }
            override fun onFail(e: Exception) { main.post { Log.w("MainViewModel", "download failed: $e"); setAppIsDownloading(false) } }
        }).download(info.downloadUrl, java.io.File(context.filesDir, "lwatch-${info.version}.apk"))
    }
    /** The user agreed to the privacy policy (kept under "agree_policy"); nothing starts before. */
    val isAgreePrivacyPolicy = MutableLiveData(prefs.getBoolean("agree_policy", false))
    val agreePolicyLiveData: MutableLiveData<Boolean> get() = isAgreePrivacyPolicy

    /** Consent just given: logged on the backend once the user is signed in. */
    val policyConfirmed: MutableLiveData<Boolean> get() = privacyConfirmLiveData

    /** The ad SDK (CSJ with GroMore mediation) and the drama SDK have started. */
    val isCsjAdSdkInitialized = MutableLiveData(false)
    val isCsjDjSdkInitialized = MutableLiveData(false)
    val csjDjSdkInitState: MutableLiveData<Boolean> get() = isCsjDjSdkInitialized
    val isDramaSdkInitialized = MutableLiveData(false)
    val dramaSdkReady: MutableLiveData<Boolean> get() = isDramaSdkInitialized
    val djSdkStarted: MutableLiveData<Boolean> get() = isDramaSdkInitialized

    /** A splash ad load was started, and it showed. */
    val showSplashAd = MutableLiveData(false)
    val splashAdLoading: MutableLiveData<Boolean> get() = showSplashAd
    val showLoading: MutableLiveData<Boolean> get() = isLoading
    val splashAdShowSuccess = MutableLiveData(false)

    fun setShowSplashAd(show: Boolean) {
        showSplashAd.value = show
    }

    fun setSplashAdShowSuccess(success: Boolean) {
        splashAdShowSuccess.value = success
    }

    /** A drama shared to the user (deep link), opened after the splash. */
    val shareDramaId = MutableLiveData<String?>()

    /** The route the app showed when it went to the background (MyAppLifecycleObserver). */
    val lastKnownRoute: MutableLiveData<String> get() = currentRoute

    /** The install referrer, sent with the device's user. */
    val referLiveData = MutableLiveData<String?>()
    val currentRefer: MutableLiveData<String?> get() = referLiveData

    /** A new version is downloading (upgrade SDK), and how far, 0 to 1. */
    val appIsDownloading = MutableLiveData(false)
    val appUpgradeDownloadProgress = MutableLiveData(0f)

    fun setAppIsDownloading(downloading: Boolean) {
        appIsDownloading.value = downloading
    }

    fun setAppUpgradeDownloadProgress(progress: Float) {
        appUpgradeDownloadProgress.value = progress
    }

    // Home
    // Analytics and runtime
    /** When the ad became ready and when it was loaded; AppUsageTracker logs the seconds between. */
    @JvmField val adReadyLiveData = MutableLiveData<LocalDateTime>()
    @JvmField val adLoadedLiveData = MutableLiveData<LocalDateTime>()


    /** The sign-in week, as the home tab shows it. */
    val userSignList: MutableLiveData<List<UserSign>> get() = signList

    /** Which list the drama list screen shows (search results, favourites, history …). */
    val dramaListType = MutableLiveData<DramaListType>()
    val listType: MutableLiveData<DramaListType> get() = dramaListType
    val listTypeLiveData: MutableLiveData<DramaListType> get() = dramaListType

    /** The home tab loads its recommended row and its drama grid again while these are true. */
    val reloadTopContent = MutableLiveData(true)
    val loadMainContent = MutableLiveData(true)

    fun setReloadTopContent(reload: Boolean) {
        reloadTopContent.value = reload
    }

    fun setLoadMainContent(load: Boolean) {
        loadMainContent.value = load
    }

    /** The feed ad loaded for the home tab. */
    val feedAdContent: MutableLiveData<TTFeedAd?> get() = feedAdLiveData

    /** An ad is being loaded for the screen shown (its loading indicator shows). */
    val adLoading = MutableLiveData(false)

    /** An interstitial ad is due on the home tab. */
    val showHomeInterstitialAd = MutableLiveData(false)

    fun setShowHomeInterstitialAd(show: Boolean) {
        showHomeInterstitialAd.value = show
    }

    /** The day's sign-in window and the permission dialog show. */
    val showAppSignPop = MutableLiveData(false)
    val showDialogPermission = MutableLiveData(false)

    /** The sign-in prompt shows. */
    val loginState = MutableLiveData(false)

    fun setLoginState(show: Boolean) {
        loginState.value = show
    }

    val loadingLiveData: MutableLiveData<Boolean> get() = isLoading

    /** Once the device is known: whether a newer version is out (upgradeInfo). */
    suspend fun prefetchAll() {
        BooleanResultTask(this, Ref.ObjectRef()).execute()
    }

    /** The red packet over the player: its share of the current round, 0 to 1, while a drama plays. */
    val _watchGetCoinsProgress = MutableLiveData(0f)
    val redPackageProgress: MutableLiveData<Float> get() = _watchGetCoinsProgress

    /** The round's length in milliseconds (the backend's round_times). */
    val progressTotalTime = MutableLiveData<Long?>()
    var progressPaused = true
    var progressStartTime = 0L
    var accumulatedProgressTime = 0L
    private var progressJob: Job? = null

    /** Something is being loaded for the screen shown (a spinner shows). */
    val isLoading = MutableLiveData(false)

    /** The user's promotion team (null until loaded or created) and its income records. */
    val retailCaptain = MutableLiveData<RetailCaptain?>()
    val captainIncomeDetails = MutableLiveData<List<CaptionIncomeDetail>>()

    /** The friends the user invited (or their friends, by level). */
    val inviteRecords = MutableLiveData<List<User>>()

    /** The app's version name, set when the app starts for a signed-in user (initApp). */
    val loginStateLiveData = MutableLiveData<String>()

    /** This week's sign-in days. */
    val signList = MutableLiveData<List<UserSign>>()

    /** The reward that the ad now showing pays, set by the ad's callbacks (setEcpmInfo). */
    private val rewardRequestLiveData = MutableLiveData<RewardRequest?>()

    fun getRewardRequestLiveData(): MutableLiveData<RewardRequest?> = rewardRequestLiveData

    fun setEcpmInfo(request: RewardRequest?) {
        rewardRequestLiveData.value = request
    }

    /** The session's AES key, sent to the backend RSA-wrapped by exchangeKey. */
    val aesKey = MutableLiveData<ByteArray>()

    /** The same key under the name UserIdLoadingTask reads it by. */
    val publicKeyLiveData: MutableLiveData<ByteArray> get() = aesKey

    /** Set when the user has just agreed to the privacy policy, until the consent is logged. */
    val privacyConfirmLiveData = MutableLiveData(false)

    /** A newer version of the app, when the backend has one (the upgrade window shows it). */
    val upgradeInfo = MutableLiveData<AppVersionModel?>()

    /** Which ads show (banner, splash), as the backend sets it. */
    val adSetting = MutableLiveData<AdSetting?>()
    // Drama lists, player and the drama SDK: the playground
    /** The drama SDK's draw feed (createDramaListener makes it), which the playground shows. */
    val dramaDrawView = MutableLiveData<com.bytedance.sdk.djx.IDJXWidget?>()
    val isDramaInfoShow = MutableLiveData(true)
    /** The coin reward toast over the playground, and the coins it shows. */
    val showRewardToast = MutableLiveData(false)
    fun setShowRewardToast(show: Boolean) { showRewardToast.value = show }
    val currentReward = MutableLiveData<Int?>()
    /** A device without navigation buttons (its gesture bar overlaps the feed's bottom). */
    val isFullScreenDevice = MutableLiveData(false)
    /** The playground's banner ad shows when the backend's ad setting turns banners on. */
    fun createPlayGroundBannerAd() { if (adSetting.value?.bannerShow == "Y") showTopBanner() }
    /** The app's own ads in the drama SDK's player (CsjDramaAdCustomProvider): its banners, draw ad positions and state. */
    val bannerTopLiveData = MutableLiveData<android.view.View?>()
    val drawBoxBannerLiveData = MutableLiveData<android.view.View?>()
    val drawAdPositionsLiveData = MutableLiveData<List<Int>?>()
    val csjProviderLiveData = MutableLiveData<com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider?>()
    val expressShownLiveData: MutableLiveData<Boolean> get() = drawAdShowSuccess
    val expressAdShown: MutableLiveData<Boolean> get() = drawAdShowSuccess
    val drawAdPaused = MutableLiveData(true)
    // The drama player
    /** Player state the drama SDK's listeners report: an episode playing, one started, a drama played. */
    val videoPlayingLiveData = MutableLiveData(false)
    val playStartedLiveData = MutableLiveData(false)
    val dramaPlayedLiveData = MutableLiveData(false)
    /** The bottom banner hides while the drama feed plays. */
    val bottomBannerVisibleLiveData = MutableLiveData(true)
    /** A drama waiting for the player (cleared when the player opens it). */
    val pendingDrama = MutableLiveData<com.bytedance.sdk.djx.model.DJXDrama?>()
    /** The red packet's fill, and its round's length in ms. */
    val watchProgress: MutableLiveData<Float> get() = _watchGetCoinsProgress
    val progressDurationMs = MutableLiveData<Long?>()
    /** A draw ad showed in the player (DramaAdShowCheck moves on past it). */
    val drawAdShowSuccess = MutableLiveData(false)
    /** The drama SDK's unlock flow is on (CsjDramaUnlockListener): the unlock popup shows. */
    val unlockFlowActive = MutableLiveData(false)
    val showUnlockWindow: MutableLiveData<Boolean> get() = unlockFlowActive
    val showUnlockPopup: MutableLiveData<Boolean> get() = unlockFlowActive
    fun setShowUnlockWindow(show: Boolean) { unlockFlowActive.value = show }
    /** The episode chooser panel shows (the player's button opens it; the playground shows the same panel). */
    val showEpisodePanel = MutableLiveData(false)
    fun setChooseDramaPanelVisible(show: Boolean) { showEpisodePanel.value = show }
    val bottomBannerShown: MutableLiveData<Boolean> get() = bottomBannerVisibleLiveData
    /** The player: its bars' heights (dp), full screen, and what it shows over the drama. */
    val topBarHeight: MutableLiveData<Float> get() = statusBarHeightDp
    val bottomBarHeight: MutableLiveData<Float> get() = navigationBarHeightDp
    val isFullScreen = MutableLiveData(false)
    fun setFullScreen(on: Boolean) { isFullScreen.value = on }
    val isDJXDrama = MutableLiveData(true)
    val isShortDrama = MutableLiveData(false)
    val isRewardShowing = MutableLiveData(false)
    val isSignPopup = MutableLiveData(false)
    val showBottomTip = MutableLiveData(false)
    val userInfo: MutableLiveData<User?> get() = userLiveData
    val configInfo: MutableLiveData<AdSetting?> get() = adSetting
    /** The new version's download (the player's update hint starts it). */
    val loadingProgress: MutableLiveData<Float> get() = appUpgradeDownloadProgress
    val showLoadingProgress: MutableLiveData<Boolean> get() = appIsDownloading
    fun startAppUpdate() = com.tencent.upgrade.core.UpgradeManager.getInstance().startDownload()
    /** The watch-coin rounds, again for each episode the player reaches. */
    suspend fun loadWatchCoins(index: Int) = loadWatchMovieItem(api())
    fun loadSignList(popup: Boolean) { if (popup) refreshSignList() }
    /** The top banner ad shows again (the player asks every minute). */
    val showTopBanner = MutableLiveData(false)
    fun showTopBanner() { showTopBanner.value = true }
    /** Pages under the system bars pad themselves by their heights (dp). */
    val topPadding: MutableLiveData<Float> get() = statusBarHeightDp
    val bottomPadding: MutableLiveData<Float> get() = navigationBarHeightDp
    /** The drama (at the episode chosen) the player opens next. */
    fun setCurDrama(drama: com.bytedance.sdk.djx.model.DJXDrama?) { pendingDrama.value = drama }
    /** The red packet of [item]'s round is full: its coins are claimed as the WATCH_MOVIE reward. */
    suspend fun receiveWatchCoins(item: WatchMovieGetCointItem) {
        val request = RewardRequest(rewardType = com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.WATCH_MOVIE, rewardOpt = com.mivorio.lwatch.data.model.RewardOptEnum.BASE)
        app.home.RewardClaimCoroutine(this, request, api(), null) { Log.d("MainViewModel", "watch coins (${item.roundCoins}) refused: $it") }()
    }

    // Ads (sdk/ad)
    // Feed ads
    /** The shown feed ad, as FeedAdDisposable clears it. */
    val adViewLiveData: MutableLiveData<TTFeedAd?> get() = feedAdLiveData
    // Pay
    /** How a purchase ended: PAID (the backend has the order paid), CANCELLED (the user left the cashier unpaid) or FAILED. */
    class PayResult(val orderId: String?, val status: String, val code: Int, val message: String?)
    /** The last purchase's result. */
    val payResultLiveData = MutableLiveData<PayResult?>()

    /** Buys a product (the backend's catalogue): the backend's order, the cashier (EMPay over CJPay), then the backend's word that it is paid. */
    suspend fun pay(productId: String, channel: String, extra: String? = null): PayResult =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { pay(productId, channel, extra, null, null, null, it) }

    /** pay's state machine; PayContinuation keeps its state across suspensions. An orderId with its token pays that order. */
    @Suppress("UNCHECKED_CAST")
    fun pay(productId: String?, channel: String?, extra: String?, orderId: String?, apiService: ApiService?, token: Any?, continuation: Continuation<*>): Any? {
        val c = if (continuation is app.home.PayContinuation && continuation.stateFlags and Int.MIN_VALUE != 0) continuation.apply { stateFlags -= Int.MIN_VALUE }
        else app.home.PayContinuation(this, continuation).apply {
            this.productId = productId; this.channel = channel; this.extra = extra; this.orderId = orderId
            this.apiService = apiService ?: api(); this.token = token; viewModel = this@MainViewModel
        }
        val api = c.apiService
        while (true) {
            val r: Any? = when (c.stateFlags) {
                0 -> if (c.orderId != null) { c.stateFlags = 2; continue } else {
                    c.stateFlags = 1
                    callFrom(c) { try { api.createPayOrder(mapOf("product_id" to c.productId, "channel" to c.channel, "extra" to c.extra)) } catch (e: Exception) { e } }
                }
                1 -> {
                    val order = c.result as? Map<String, String> ?: return paid(PayResult(null, "FAILED", -1, (c.result as Exception).message))
                    c.orderId = order["order_id"]; c.token = order["token"]; c.stateFlags = 2; continue
                }
                2 -> { c.stateFlags = 3; callFrom(c) { cashier(c.orderId, c.token as String) } }
                3 -> {
                    val outcome = c.result as PayResult
                    if (outcome.status != "PAID") return paid(outcome)
                    c.stateFlags = 4
                    callFrom(c) { try { api.loadPayOrder(c.orderId!!) } catch (e: Exception) { e } }
                }
                else -> {
                    val state = (c.result as? Map<String, String>)?.get("state")
                    return paid(PayResult(c.orderId, if (state == "PAID") "PAID" else "FAILED", if (state == "PAID") 0 else -1, state))
                }
            }
            if (r === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return r
            c.result = r
        }
    }

    /** The cashier's answer for the order's token: paid once the EMPay server confirms it, else the cashier's code. */
    private suspend fun cashier(orderId: String?, token: String): PayResult = kotlin.coroutines.suspendCoroutine { cont ->
        com.alralin.empay.init.EMInfo.init(appContext, NetworkConfig.baseUrl(appContext))
        com.alralin.empay.core.PayTask.create(token, object : com.alralin.empay.callback.IEMPayCallback {
            override fun onPaySuccess(order: com.alralin.empay.model.EMOrder?) = cont.resumeWith(Result.success(PayResult(orderId, "PAID", 0, order?.tradeNo)))
            override fun onPayError(code: Int, msg: String?, order: com.alralin.empay.model.EMOrder?) = cont.resumeWith(Result.success(
                PayResult(orderId, if (code == com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult.CODE_CANCELED) "CANCELLED" else "FAILED", code, msg)))
        }).run()
    }

    /** Shows the purchase's result; a paid one reloads the user. */
    private fun paid(result: PayResult): PayResult {
        payResultLiveData.postValue(result)
        if (result.status == "PAID") refreshBalance()
        return result
    }
    /** The activity the ads show over (MainActivity sets it). */
    val activity = MutableLiveData<Activity?>()
    /** The feed ad loaded last (loadFeedAd); null after a failed load. */
    val feedAdLiveData = MutableLiveData<TTFeedAd?>()
    /** Rewards counted during the reward ad now showing (reset by RewardAdHelper.loadAd), and ads watched. */
    val rewardCount = MutableLiveData(0)
    val adCountLiveData = MutableLiveData(0)
    /** Set when a reward ad paid out (its close comes back to the app). */
    val splashAdFlag = MutableLiveData(false)
    fun setSplashAdFlag(flag: Boolean) {
        splashAdFlag.postValue(flag)
    }
    /** The splash ad: showing with an eCPM, shown; where the app goes after it, and a drama to open. */
    val splashAdShowing = MutableLiveData(false)
    val splashAdShown = MutableLiveData(false)
    val redirectRouteLiveData = MutableLiveData<String?>()
    val dramaIdLiveData = MutableLiveData<String?>()

    /** Signs the device's user in without asking (UserIdLoadingTask): the stored id, else its open id. */
    fun loadingUserId(deviceUser: User) {
        viewModelScope.launch { UserIdLoadingTask(this@MainViewModel, deviceUser, this@MainViewModel).execute() }
    }

    /** The signed-in user's welfare state: today's claims and the sign-in week. */
    fun loadStartData() {
        viewModelScope.launch { LoadStatusCoroutine(this@MainViewModel, api())() }
        refreshSignList()
    }

    suspend fun loadWatchMovieItem(api: ApiService): Boolean = watchCoinItem.loaded(api.loadWatchMovieItem())

    /** The user id if the backend knows it (the user is then loaded), else null. */
    suspend fun loadCurrentUser(api: ApiService, userId: String): String? {
        val user = api.getUser(userId) ?: return null
        // A user who signed out while the answer was on its way stays signed out.
        if (prefs.getString("user_id", null) != userId) return null
        userLiveData.postValue(user)
        return user.id
    }

    /** Signs the device's user in (the backend registers a new one), keeps its id and gets a token. */
    suspend fun loginUser(api: ApiService, user: User) {
        signedIn(api) { api.loginUser(user) }
    }

    suspend fun fetchToken(api: ApiService, request: TokenRequest): Token = requestToken(api, request)

    /** One-click sign-in with the carrier's token; the user, or null when the backend refuses it. */
    suspend fun loginUmengPhone(token: String, uniqueId: String, api: ApiService): User? =
        signedIn(api) { api.loginUmengPhone(UmengAuthTokenRequest(token, uniqueId)) }

    @JvmName("loginUmengPhoneFrom")
    fun loginUmengPhone(token: String, uniqueId: String, api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { loginUmengPhone(token, uniqueId, api) }

    /** Sign-in by the phone whose SMS code was just checked; the user, or null when refused. */
    suspend fun loginUmengCurrentPhone(phone: String, uniqueId: String, api: ApiService): User? =
        signedIn(api) { api.loginUmengCurrentPhone(UmengAuthCurrentPhoneTokenRequest("", phone, uniqueId)) }

    @JvmName("loginUmengCurrentPhoneFrom")
    fun loginUmengCurrentPhone(phone: String, uniqueId: String, api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { loginUmengCurrentPhone(phone, uniqueId, api) }

    /** Keeps the user the backend signed in and gets its token; null when the backend refused. */
    private suspend fun signedIn(api: ApiService, login: suspend () -> User): User? {
        val user = try {
            login()
        } catch (e: HttpException) {
            if (e.code() == 401) return null else throw e
        }
        prefs.edit().putString("user_id", user.id).apply()
        userLiveData.postValue(user)
        fetchToken(api, TokenRequest("YOUR_APP_ID", "YOUR_APP_KEY", user.id!!, user.uniqueId!!))
        return user
    }

    /** Asks the backend to send the phone a login code; the time it was asked, for the resend countdown. */
    fun sendSmsForLogin(context: Context, phone: String): LocalDateTime {
        viewModelScope.launch { runCatching { NetworkConfig.createRetrofit(context).getService().sendSmsForLogin(mapOf("phone" to phone)) } }
        return LocalDateTime.now()
    }

    /** Gets an access token; NetworkConfig sends it with every later request. */
    suspend fun requestToken(api: ApiService, request: TokenRequest): Token {
        val token = api.requestToken(request)
        prefs.edit().putString("access_token", token.accessToken).putString("token_type", token.tokenType).apply()
        return token
    }

    @JvmName("loadCurrentUserFrom")
    fun loadCurrentUser(api: ApiService, userId: String, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { loadCurrentUser(api, userId) }

    @JvmName("requestTokenFrom")
    fun requestToken(api: ApiService, request: TokenRequest, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { requestToken(api, request) }

    /**
     * Hands the backend the RSA-wrapped session key. The backend answers with key1 sealed under
     * that key (key2): it must open to key1, or the exchange is refused. Once confirmed, later
     * requests travel signed and encrypted under it (NetworkConfig).
     */
    suspend fun exchangeKey(request: ExchangeKeyRequest, api: ApiService): ExchangeKeyResponse {
        val response = api.exchangeKey(request)
        val key = aesKey.value ?: throw IllegalStateException("no session key")
        val opened = String(CryptoManager.decrypt(Base64.decode(response.key2, Base64.NO_WRAP), key, null), Charsets.UTF_8)
        if (opened != response.key1) throw SecurityException("key exchange not confirmed")
        prefs.edit().putString("session_key_id", response.key1)
            .putString("session_key", Base64.encodeToString(key, Base64.NO_WRAP)).apply()
        return response
    }

    /** True when the backend has a newer version than this one; upgradeInfo then holds it. */
    suspend fun checkAppVersion(api: ApiService): Boolean {
        val latest = api.checkAppVersion(BuildConfig.VERSION_CODE)
        if (latest.canUpgrade) upgradeInfo.postValue(latest)
        return latest.canUpgrade
    }

    @JvmName("checkAppVersionFrom")
    fun checkAppVersion(api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { checkAppVersion(api) }

    /** The ad settings; whether the next start shows a splash ad follows them. */
    suspend fun loadAdSetting(api: ApiService): Boolean {
        val setting = api.loadAdSetting()
        prefs.edit().putBoolean("can_load_splash_ad", setting.splashShow == "Y").apply()
        return adSetting.loaded(setting)
    }

    suspend fun loadWelfareSettings(api: ApiService): Boolean = welfareSettingsLiveData.loaded(api.loadWelfareSettings())

    suspend fun loadUserWelfareTimes(api: ApiService): Boolean = userWelfareTimesLiveData.loaded(api.loadUserWelfareTimes())

    suspend fun loadLastUseTimes(api: ApiService): Boolean = lastUseTimesLiveData.loaded(api.loadLastUseTimes())

    suspend fun loadSignList(api: ApiService): Boolean = signList.loaded(api.loadSignList())

    fun refreshSignList() {
        viewModelScope.launch { runCatching { loadSignList(api()) } }
    }

    /** Claims the reward of the ad just shown (setEcpmInfo); then success, or failure with its reason. */
    fun reportReward(success: (() -> Unit)?, failure: ((String?) -> Unit)?) {
        viewModelScope.launch {
            RewardDispatchCoroutine(this@MainViewModel, api(), success, failure)()
        }
    }

    /** Claims a reward; on success the user's coin balance is the backend's new one. */
    suspend fun updateReward(request: RewardRequest, api: ApiService): RewardResult {
        val response = api.updateReward(request)
        val success = response.failReason == RewardFailReason.SUCCESS
        if (success) {
            userLiveData.value?.let { userLiveData.postValue(it.copy(coinBalance = response.userCoinAmount)) }
        }
        return RewardResult(success, response.failReason?.value)
    }

    /** Loads page [page] of the coin records (page 1 starts the list again); false when it held none. */
    suspend fun loadBalanceList(page: Int, api: ApiService): Boolean =
        coinDetails.appendPage(page, api.loadRewardDetails(page, PAGE_SIZE).result?.records.orEmpty())

    /** Loads page [page] of the cash records (page 1 starts the list again); false when it held none. */
    suspend fun loadBalanceDetail(page: Int, api: ApiService): Boolean =
        cashDetails.appendPage(page, api.loadBalanceDetails(page, PAGE_SIZE).result?.records.orEmpty())

    /** Shows what the backend sent; the loaders answer true once it has come (on the main thread, it is held when they return). */
    private fun <T> MutableLiveData<T>.loaded(value: T): Boolean {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) setValue(value) else postValue(value)
        return true
    }

    private fun <T> MutableLiveData<List<T>>.appendPage(page: Int, records: List<T>): Boolean {
        loaded((if (page == 1) emptyList() else value.orEmpty()) + records)
        return records.isNotEmpty()
    }

    /** The next page of coin records; reset starts from the first. */
    fun fetchCoinDetails(reset: Boolean = false) {
        if (reset) coinDetailsPage = 0
        val page = ++coinDetailsPage
        viewModelScope.launch { IntCallCoroutine(this@MainViewModel, page, api())() }
    }

    /** The next page of cash records; reset starts from the first. */
    fun fetchBalanceDetails(reset: Boolean = false) {
        if (reset) cashDetailsPage = 0
        val page = ++cashDetailsPage
        viewModelScope.launch { SubmitIntCoroutine(this@MainViewModel, page, api())() }
    }

    /** Withdraws cash to the request's platform account; the answer shows on the progress screen. */
    fun requestWithdraw(request: WithdrawInfoRequest) {
        viewModelScope.launch { WithdrawInfoCoroutine(this@MainViewModel, request, api())() }
    }

    /** True when the backend paid out; the user's balance is then loaded again. */
    suspend fun withdrawAlipay(request: WithdrawInfoRequest, api: ApiService): Boolean {
        val response = api.withdraw(request)
        startDataLiveData.postValue(response)
        val paid = response.status == WithdrawStatus.SUCCESS.value
        if (paid) prefs.getString("user_id", null)?.let { loadCurrentUser(api, it) }
        return paid
    }

    /** Polls a withdrawal that is under way: its answer shows on the progress screen. */
    fun getWithdrawDetail(orderId: String) {
        viewModelScope.launch { StringCallCoroutine(this@MainViewModel, orderId, api())() }
    }

    /** The withdrawal's state now (startDataLiveData); true once it is paid. */
    suspend fun withdraw(api: ApiService, orderId: String): Boolean {
        val response = api.loadWithdraw(orderId)
        startDataLiveData.postValue(response)
        return response.status == WithdrawStatus.SUCCESS.value
    }

    fun setLoading(loading: Boolean) {
        isLoading.postValue(loading)
    }

    /**
     * WeChat sign-in: the authorization code WeChat gave this app (appId) is redeemed by the backend
     * with the app's secret; the WeChat account's user signs in, or the device's user takes it.
     */
    suspend fun loginWxAuth(appId: String, secret: String, userId: String, uniqueId: String, code: String, api: ApiService): User? =
        signedIn(api) {
            api.loginWxAuth(mapOf("appid" to appId, "secret" to secret, "user_id" to userId, "unique_id" to uniqueId, "code" to code))
        }

    @JvmName("loginWxAuthFrom")
    fun loginWxAuth(appId: String, secret: String, userId: String, uniqueId: String, code: String, api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { loginWxAuth(appId, secret, userId, uniqueId, code, api) }

    /** Signs in with a WeChat authorization code in the background; signedIn gets the user. */
    fun loginWxAuth(appId: String, secret: String, userId: String, uniqueId: String, code: String, signedIn: (User) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = RegisterUserJob(this, appId, secret, userId, uniqueId, code, signedIn, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Opens a promotion team for the user: it gets its own invite code. */
    suspend fun createCaptain(api: ApiService) {
        retailCaptain.postValue(api.createCaptain())
    }

    @JvmName("createCaptainFrom")
    fun createCaptain(api: ApiService, continuation: Continuation<Unit>): Any? = callFrom(continuation) { createCaptain(api) }

    /** The team of the user [userId] with its income; false when the user has none. */
    suspend fun loadRetailCaptain(api: ApiService, userId: String): Boolean {
        val captain = api.findCaptain(userId).let { if (it.code() == 404) null else it.body() ?: throw HttpException(it) }
        retailCaptain.postValue(captain)
        return captain != null
    }

    /** Page [page] of the team's income records (page 1 starts the list again); false when it held none. */
    suspend fun loadInviteRecords(page: Int, api: ApiService): Boolean =
        captainIncomeDetails.appendPage(page, api.loadCaptainIncome(page, PAGE_SIZE, null).result?.records.orEmpty())

    /** The team's income records from one level of members (1 the user's friends, 2 their friends). */
    suspend fun loadInviteRecordsByType(level: Int, api: ApiService): Boolean =
        captainIncomeDetails.appendPage(1, api.loadCaptainIncome(1, Int.MAX_VALUE, level).result?.records.orEmpty())

    /** The members of one level (1 the user's friends, 2 their friends); false when there are none. */
    suspend fun loadInviteFriends(level: Int, api: ApiService): Boolean =
        inviteRecords.appendPage(1, api.loadInvites(level))

    @JvmName("loadInviteFriendsFrom")
    fun loadInviteFriends(level: Int, api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { loadInviteFriends(level, api) }

    /** Joins the team whose invite code the user came with (install attribution); no code, nothing. */
    fun fetchSetInvite(inviteCode: String) {
        if (inviteCode.isEmpty()) return
        viewModelScope.launch {
            val api = api()
            val response = runCatching { api.bindInvite(mapOf("invite_code" to inviteCode)) }.getOrElse { return@launch }
            if (response.isSuccessful) userLiveData.postValue(response.body())
            else Log.d("MainViewModel", "invite code $inviteCode refused: ${response.code()}")
        }
    }

    /** Starts the red packet's round over again, running. */
    fun startProgress() {
        progressTotalTime.value = watchCoinItem.value?.roundTimes?.toLong()
        _watchGetCoinsProgress.value = 0f
        accumulatedProgressTime = 0L
        resumeProgress()
        progressJob?.cancel()
        progressJob = viewModelScope.launch { redPacketProgressCoroutine(this@MainViewModel) }
    }

    fun pauseProgress() {
        if (progressPaused) return
        accumulatedProgressTime += System.currentTimeMillis() - progressStartTime
        progressPaused = true
    }

    fun resumeProgress() {
        progressStartTime = System.currentTimeMillis()
        progressPaused = false
    }

    /** Signs out: the backend ends the session and the app forgets the user's id and token; the user shown takes the online status it answers. */
    suspend fun logout(api: ApiService): String {
        val status = api.logout()
        prefs.edit().remove("access_token").remove("token_type").remove("user_id").apply()
        userLiveData.postValue(userLiveData.value?.copy(online = status))
        return status
    }

    @JvmName("logoutFrom")
    fun logout(api: ApiService, continuation: Continuation<Unit>): Any? = callFrom(continuation) { logout(api) }

    fun fetchLogout() {
        viewModelScope.launch { itemCoroutine(this@MainViewModel, api()) }
    }

    /** Logs what the user did on the backend (UserOptLogType), in the background. */
    fun sendOptLog(optLog: UserOptLog) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = UploadOptLogJob(this, optLog, null) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun sendUserOptLog(optLog: UserOptLog, api: ApiService) {
        val response = api.sendUserOptLog(optLog)
        if (!response.isSuccessful) Log.d("MainViewModel", "opt log ${optLog.optType} refused: ${response.code()}")
    }

    @JvmName("sendUserOptLogFrom")
    fun sendUserOptLog(optLog: UserOptLog, api: ApiService, continuation: Continuation<Unit>): Any? =
        callFrom(continuation) { sendUserOptLog(optLog, api) }

    /** Runs a suspend operation for a compiled state machine: its result, or COROUTINE_SUSPENDED. */
    private companion object {
        const val PAGE_SIZE = 20
    }

    @Suppress("UNCHECKED_CAST")
    private fun callFrom(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
