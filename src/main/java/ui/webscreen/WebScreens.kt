/*
 * Shows a web page under a titled top bar. WebMainScreen reads system bar insets from
 * MainViewModel, pads a Scaffold by them, and places WebPageScreen in the body. WebPageScreen
 * hosts an Android WebView through AndroidView. The url passes unchanged from the caller through
 * both composables to the WebView.
 */
package ui.webscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import alipay.NavigateOrLoadUrlLambda
import app.ui.components.CommonTopBar
import com.mivorio.lwatch.viewmodel.MainViewModel

object WebScreens {

    /**
     * 主页面，显示固定标题，wv加载url
     *
     * @param url 要加载的url
     * @param title 显示标题
     * @param mainViewModel MainViewModel
     * @param navController 导航控制器
     */
    @Composable
    fun WebMainScreen(
        url: String,
        title: String,
        mainViewModel: MainViewModel,
        navController: NavController
    ) {

        // A null inset gives 0.dp padding below. For example, a topInset of 24f yields 24.dp of
        // top padding, and null yields none.
        val topBarHeight: Float? = mainViewModel.topInset.value

        val bottomBarHeight: Float? = mainViewModel.bottomInset.value

        // The outer padding keeps content clear of the system bars. The Column's innerPadding
        // keeps the page below the top bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 0.dp,
                    top =   topBarHeight?.dp ?: 0.dp ,
                    end = 0.dp,
                    bottom =  bottomBarHeight?.dp ?: 0.dp
                ),
            topBar = { CommonTopBar(title, navController) },
            ) { innerPadding ->
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(innerPadding)
            ) {
                WebPageScreen(url)
            }
        }
    }

    /**
     * 用 AndroidView 加载url
     *
     * @param url: 要加载的url
     */
    @Composable
    fun WebPageScreen(url: String) {
        val context = LocalContext.current
        // factory builds the WebView once. update runs after creation and again on recomposition.
        // Because of remember(url), a new NavigateOrLoadUrlLambda, and so a new update callback,
        // is made only when url changes.
        AndroidView(
            factory = { android.webkit.WebView(context).apply {
                // Loads skip the cache and always go to the network.
                settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
                // Setting a WebViewClient keeps link navigation inside this WebView rather than
                // handing it to another app.
                webViewClient = android.webkit.WebViewClient()
                loadUrl(url)
            } },
            update = remember(url) { NavigateOrLoadUrlLambda(url = url, kind = 1) }::invoke
        )
    }
}
