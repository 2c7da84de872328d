/*
 * Builds the About screen in Compose: a layered background, a top bar, and a scrolling list of app
 * info, an update entry, two personalization switches and two agreement links. All state comes
 * from MainViewModel. The screen reads the bar heights and versions from it, observes the two
 * recommendation flags, and writes switch changes back through its setters. The agreement links
 * leave the screen through the NavHostController to the web route. AppInfoPanel draws the logo,
 * name and version block at the top of the list.
 */
package com.mivorio.lwatch.ui.about

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.mivorio.lwatch.R
import com.mivorio.lwatch.navigation.Screen
import app.ui.components.CommonTopBar
import app.ui.components.SettingsComponents.SettingsGroup
import app.ui.components.SettingsComponents.SettingsItem
import app.ui.components.SettingsComponents.SettingsSwitchItem
import com.mivorio.lwatch.viewmodel.MainViewModel

// 关于页面

@Composable
fun AboutScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel
) {

    // 获取平台相关信息
    val context = LocalContext.current

    // 获取状态栏高度
    val statusBarHeightState = mainViewModel.statusBarHeight
    // The height is read once through .value, and it may be null; the padding below falls back to
    // 0.dp in that case, so the content then starts at the very top edge.
    val statusBarHeight = statusBarHeightState.value

    // 获取导航栏高度
    val navigationBarHeightState = mainViewModel.navigationBarHeight
    val navigationBarHeight = navigationBarHeightState.value

    // 是否显示用户权限弹窗
    var isShowAuthModal by remember { mutableStateOf(false) }

    // 背景色渐变
    val backgroundGradient = Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            MaterialTheme.colorScheme.secondaryContainer
        ),
        startY = 0f,
        endY = 800f // 根据需要调整渐变结束位置
    )

    // The children are stacked in declaration order: solid colour, then the top image, then the
    // gradient, then the content. This order makes the image fade into the solid background.
    // Reordering them would hide the image or the content.
    Box(modifier = Modifier.fillMaxSize()){
        // 背景色（单色背景）
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        )

        // The image only fills the width at the top. The gradient drawn over it goes from
        // transparent at 0px to secondaryContainer at 800px, so the image blends into the solid
        // colour below it.
        Image(
            painter = painterResource(id = R.drawable.bg_top),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            contentScale = ContentScale.Crop // 按比例裁剪填充
        )

        // 背景渐变
        Box(modifier = Modifier.fillMaxSize().background(backgroundGradient))
        // 内容

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = statusBarHeight?.dp ?: 0.dp,
                    end = 0.dp,
                    bottom = navigationBarHeight?.dp ?: 0.dp
                ),
        ) {

            // 顶部导航栏
            CommonTopBar(title = null, navController = navController)

            // 内容
            LazyColumn(modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)) {

                // 应用版本信息展示
                item {
                    // AppInfoPanel is the first list item, so the logo and version appear directly
                    // under the top bar.
                    AppInfoPanel(mainViewModel)
                }

                //更新版本
                item {
                    // 更新版本区域
                    SettingsGroup {

                        // The toast is shown only when appVersion and latestVersion compare equal
                        // with ==. Inside the lambda context.getString is used, because
                        // stringResource can only be called during composition.
                        SettingsItem(
                            title = stringResource(R.string.UpdateVersion) ,
                            onClick = {
                                // 当前版本已是最新版本时给出提示
                                if (mainViewModel.appVersion.value == mainViewModel.latestVersion.value) {
                                    // LENGTH_LONG keeps the message on screen for the platform's
                                    // long duration.
                                    Toast.makeText(
                                        context, context.getString(R.string.NowLatestVersion), Toast.LENGTH_LONG).show()
                                }
                            }
                        )
                    }
                }


                // 设置
                item {
                    // 个性化内容推荐
                    val isOpenPersonalizedContentRecommendation by
                        mainViewModel.openPersonalizedContentRecommendation.observeAsState(true)
                    // 个性化推荐广告
                    val isOpenPersonalizedAdRecommendation by
                        mainViewModel.openPersonalizedAdRecommendation.observeAsState(true)
                        // Both switches start checked, because observeAsState(true) supplies true
                        // until each LiveData emits its first value.
                        SettingsGroup {
                            // Toggling calls the view model setter and does not flip any local
                            // state. The switch therefore changes only after the observed LiveData
                            // changes.
                            SettingsSwitchItem(
                                title = stringResource(R.string.PersonalizedContentRecommendation),
                                checked = isOpenPersonalizedContentRecommendation,
                                onCheckedChange = { mainViewModel.setOpenPersonalizedContentRecommendation(it) }
                            )
                            // This switch follows the same round trip as the one above, but
                            // through the ad recommendation LiveData and setter.
                            SettingsSwitchItem(
                                title = stringResource(R.string.PersonalizedAdRecommendation),
                                checked = isOpenPersonalizedAdRecommendation,
                                onCheckedChange = { mainViewModel.setOpenPersonalizedAdRecommendation(it) }
                            )
                        }
                    
                }

                // 协议管理
                item {
                    // Uri.encode percent-encodes characters such as ':' and '/', so each URL can
                    // be placed inside the navigation route string as one argument.
                    SettingsGroup {
                        // 用户协议
                        val authUrl = Uri.encode("https://static.example/docs/user_agreement.html")
                        // The title is resolved here in composable scope, because stringResource
                        // cannot be called inside the onClick lambda. The lambda only captures the
                        // resulting string.
                        val authTitle = stringResource(R.string.UserAgreement)
                        // This navigates to the web route with the encoded user agreement URL and
                        // its localized title.
                        SettingsItem(title = authTitle, onClick = {
                            navController.navigate(Screen.WebScreen.webScreenRoute(authUrl, authTitle))
                        })

                        // 隐私政策
                        val privacyUrl = Uri.encode("https://static.example/docs/privacy.html")
                        // As with the agreement entry, the privacy title is resolved during
                        // composition so the click lambda can capture it.
                        val privacyTitle = stringResource(R.string.PrvacyPolicy)
                        // This navigates to the same web route, here with the privacy URL and
                        // title.
                        SettingsItem(title = privacyTitle, onClick = {
                            navController.navigate(Screen.WebScreen.webScreenRoute(privacyUrl, privacyTitle))
                        })
                    }
                }

                // This item has no content, but spacedBy(16dp) still puts a 16dp gap before it,
                // which adds space at the end of the list.
                item {
                }
            }
        }
    }
}
/**
 * AppInfoPanel stacks the logo, the app name and a version line centred horizontally, with 16dp
 * padding on every side.
 */
@Composable
fun AppInfoPanel(mainViewModel: MainViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 应用 logo
        val painter = rememberAsyncImagePainter(R.drawable.logo_no_text)
        // The size is set before clip, so the 12dp rounded corners apply to the 68×68dp box.
        // FillBounds stretches the drawable to that square whatever its own aspect ratio.
        Image(
            painter = painter,
            contentDescription = "logo",
            modifier = Modifier
                .width(68.dp) // LOGO 大小
                .height(68.dp)
                // 设置裁剪
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.FillBounds
        )

        // These 8dp separate the logo from the name. The smaller 4dp gap below keeps the name and
        // version visually grouped.
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.AppName),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(4.dp))

        // This log call runs on every composition of the panel, not just once.
        Log.d("AboutScreen", "AppVersion: ${mainViewModel.appVersion.value}")
        // The text is the localized "Version" label, a space, and appVersion.value as read at
        // composition time.
        Text(
            text = stringResource(R.string.Version) + " " +mainViewModel.appVersion.value,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
