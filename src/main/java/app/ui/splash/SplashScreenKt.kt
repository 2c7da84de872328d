/*
 * Builds the app's launch screens in Jetpack Compose and chooses between them from MainViewModel's
 * LiveData. SplashScreen is the entry point: while isAgreePrivacyPolicy is false it shows
 * AgreePrivacyPolicyScreen. Once that flag is true, it starts the initialization, navigation and
 * deep-link effects and draws NormalScreen. It also composes SplashAdScreen after NormalScreen
 * when the AppPrefs flag can_load_splash_ad is stored as true. SplashAdScreen hosts a FrameLayout
 * through AndroidView and hands its updates to SplashAdLoader. State is shared only through the
 * two view models and the AppPrefs shared preferences.
 */
package app.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.ui.theme.AppColor
import app.web.WebViewClientOperator
import coil.compose.rememberAsyncImagePainter
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.z_2

/**
 * Shown by SplashScreen while the privacy policy is not yet agreed: a white policy card in a
 * centered column over the theme's primary color, with the slogan 32dp below it.
 */
@Composable
fun AgreePrivacyPolicyScreen(
    navController: NavController,
    mainViewModel: MainViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary), // 主色背景
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // 使用当前作用域获取 Activity
            val activity = LocalContext.current as? Activity

            // 隐私政策模块
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color.White
            ) {

                // activity comes from a safe cast, so it is null when the composition's context is
                // not an Activity, and PrivacyPolicyContent receives it as is.
                PrivacyPolicyContent(navController, mainViewModel,activity)

            }

            Spacer(modifier = Modifier.height(32.dp))

            // 底部标语
            Text(
                text = "海量精彩短剧免费看 • 一万年不变",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Plain splash drawn once the policy is agreed: a logo and two title strings in a row, raised by
 * the 160dp bottom padding, plus a slogan pinned 80dp above the bottom edge.
 */
@Composable
fun NormalScreen(
    mainViewModel: MainViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary), // 主色背景
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(bottom = 160.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {

                // 中间 Logo 和文字
                Image(
                    painter = rememberAsyncImagePainter(R.mipmap.camellia2),
                    contentDescription = "logo",
                    modifier = Modifier
                        .width(88.dp)
                        .height(52.dp)
                        .clip(CircleShape)
                )
                Spacer(       //间距
                    modifier = Modifier.size(4.dp))

                // alignByBaseline on both texts puts the 40sp and 32sp strings on one shared
                // baseline instead of centering them vertically, so the smaller word sits on the
                // same text line.
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.yuha),
                        modifier = Modifier.alignByBaseline(),
                        color = Color.White,
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(id = R.string.drama),
                        modifier = Modifier.alignByBaseline(),
                        color = Color.White,
                        fontSize = 32.sp,
                    )
                }
            }
        }

        // 底部标语
        Box(
            modifier = Modifier // Box 用于底部定位
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 80.dp), // 底部间距
            contentAlignment = Alignment.TopCenter // 确保内容容器居中

        ) {
            Text(
                text = "海量精彩短剧免费看 • 一万年不变",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Hosts the splash ad in an Android FrameLayout and adds a white brand bar under it while
 * mainViewModel.showSplashAd is true; the showSplashAd parameter is only forwarded to
 * SplashAdLoader.
 */
@Composable
fun SplashAdScreen(
    showSplashAd: Boolean,
    navController: NavController,
    activity: Activity,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
    ) {
        val context = LocalContext.current
        // 开屏广告容器
        val splashAdContainer = remember { mutableStateOf<FrameLayout?>(null) }
        mainViewModel.splashAdState.observeAsState(false)
        val isChecking = remember { mutableStateOf(false) }
        // observeAsState(false) yields false while the LiveData has no value, so the brand bar
        // stays hidden until the view model posts true.
        val App_showSplashAd = mainViewModel.showSplashAd.observeAsState(false)
        Log.d("MyAppLifecycleObserver", "showSplashAd: ${App_showSplashAd.value}")
        // Back stack routes are read and logged on every recomposition; they feed only the log
        // lines below.
        val currentBackStackEntry = navController.currentBackStackEntry
        val previousBackStackEntry = navController.previousBackStackEntry
        val currentRoute = currentBackStackEntry?.destination?.route
        Log.d("NavBackStack", "splash Current Route: $currentRoute")
        val previousRoute = previousBackStackEntry?.destination?.route

        Log.d("NavBackStack", "splash Previous Route: $previousRoute")

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top

        ) {
            // weight(1f) gives the ad row all the height the 108dp brand bar leaves, so the bar
            // keeps its full size when it appears. Inside, the AndroidView factory runs once and
            // stores the FrameLayout in splashAdContainer, while update is whatever SplashAdLoader
            // returns, called after creation and again when state it reads changes.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // 开屏广告模块
                // 加载开屏广告（AndroidView）
                AndroidView(
                    factory = { ctx: Context ->
                        FrameLayout(ctx).also { splashAdContainer.value = it }
                    },
                    modifier = Modifier,
                    update = SplashAdLoader(showSplashAd, mainViewModel, activity, navController, dramaViewModel, App_showSplashAd)
                )
            }

            // 仅在显示开屏广告时显示底部布局
            if (App_showSplashAd.value == true) {
                // Fixed 108dp height with 28dp bottom padding, so the logo and name center within
                // the upper 80dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(108.dp)
                        .background(Color.White)
                        .padding(bottom = 28.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // The tint recolors the logo to AppColor.fontFirst so it matches the name text
                    // on the white bar.
                    Image(
                        painter = rememberAsyncImagePainter(R.mipmap.camellia2),
                        contentDescription = "logo",
                        modifier = Modifier
                            .width(48.dp)
                            .height(48.dp)
                            .clip(CircleShape),
                        colorFilter = ColorFilter.tint(AppColor.fontFirst)
                    )
                    Spacer(       //间距
                        modifier = Modifier.size(8.dp))
                    Text(
                        text = "洋葱剧场",
                        color = AppColor.fontFirst,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
}

/**
 * Every branch below depends on isAgreePrivacyPolicy, which reads false while its LiveData has no
 * value, so the policy screen is what shows until the view model posts true.
 */
@Composable
fun SplashScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {

    val isAgreePrivacyPolicy = mainViewModel.isAgreePrivacyPolicy.observeAsState(false)
    val isAgreeAll = mainViewModel.isAgreeAll.observeAsState(false)
    val App_showGlobalSplash = mainViewModel.showGlobalSplash.observeAsState(false)
    val App_showGlobalLoading = mainViewModel.showGlobalLoading.observeAsState(false)
    val isShowLoading = mainViewModel.showSplashAd.observeAsState(false)
    //初始化失败
    val isInitFailed = remember { mutableStateOf(0) }
    val showExitDialog = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val showUpgradeDialogState = mainViewModel.showUpgradeDialog.observeAsState(null)
    val hasApplication = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val application = context.applicationContext as Application
    // z_2() is not remembered, so each recomposition builds a new instance; the Unit-keyed effect
    // keeps the one from the composition where it started, while the isAgreeAll effect takes the
    // current one on each restart.
    val adjustHelper = z_2()

    BackHandler(enabled = false) {
        ExitOrUpdateAction(
            context = context,
            scope = scope,
            showExitDialogState = showExitDialog
        )
    }

    // 首次加载时启动异步获取
    LaunchedEffect(Unit) {
        // Keyed on Unit, Flow runs once when SplashScreen enters composition, whether or not the
        // policy is agreed, and is cancelled if SplashScreen leaves.
        Flow(mainViewModel)
    }

    Log.d("isAgreePrivacyPolicy", "isAgreePrivacyPolicy: ${isAgreePrivacyPolicy.value}")

    // 根据最新状态显示UI
    if (isAgreePrivacyPolicy.value) {

        // 独立初始化（不展示UI）
        LaunchedEffect(Unit) {
            // These Unit-keyed effects start only when this branch first composes, that is when
            // isAgreePrivacyPolicy turns true, not at launch if it was false then; they are
            // cancelled if the branch leaves composition.
            SplashNavigationFlow(mainViewModel, navController)
        }

        LaunchedEffect(Unit) {
            AppInitializer(
                context = context,
                mainViewModel = mainViewModel,
                oAdjustHelper = adjustHelper
            )
        }

        // SplashScreen must be composed in an Activity's context; any other context makes this
        // cast throw ClassCastException.
        val currentActivity = context as Activity
        //设置公共对象
        val scWebViewClientOperator = WebViewClientOperator(navController, mainViewModel)
        // A new WebViewClientOperator is built and assigned on each recomposition of this branch,
        // so actionHelper holds an operator for the current navController.
        mainViewModel.actionHelper.value = scWebViewClientOperator

        LaunchedEffect(isAgreeAll.value) {
            // Keyed on isAgreeAll.value: the first run uses the initial value, and each later
            // change cancels the running DeepLinkInstaller and starts it again.
            DeepLinkInstaller(
                context = context,
                mainViewModel = mainViewModel,
                oAdjustHelper = adjustHelper
            )
        }

        //正常启动页Ui-没有启动广告的时候
        NormalScreen(mainViewModel)

        Log.d("SplashScreen", "getLoadSplashAd: ${context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("can_load_splash_ad", false)}")

        // The flag is read from AppPrefs on every recomposition, and a missing key counts as
        // false, so SplashAdScreen is composed only after something stores true under
        // can_load_splash_ad.
        if (context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean(
                "can_load_splash_ad", false)){
            // App_showGlobalSplash is passed as showSplashAd, while SplashAdScreen reads
            // showSplashAd from the view model itself to decide on its brand bar.
            SplashAdScreen(showSplashAd = App_showGlobalSplash.value, navController, activity = currentActivity, mainViewModel, dramaViewModel)
        }

       // Checked during composition, so the toast shows again on every recomposition while the
       // count is 4 or more.
       if (isInitFailed.value >= 4) {
            Toast.makeText(context,"初始化失败,请退出重试",Toast.LENGTH_SHORT).show()
        }

        LaunchedEffect(App_showGlobalSplash.value) {
            // Restarts whenever showGlobalSplash changes, cancelling the previous run; the State
            // objects themselves are passed, so SplashFinishLauncher can read their latest values
            // while it runs instead of values captured at start.
            SplashFinishLauncher(
                mainViewModel = mainViewModel,
                context = context,
                navController = navController,
                isShowLoading = App_showGlobalSplash,
                dramaViewModel,
                App_showGlobalLoading
            )
        }

    }else{
        //隐私政策协议 Ui
        AgreePrivacyPolicyScreen(navController, mainViewModel)
    }
}
