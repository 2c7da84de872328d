/*
 * Builds the settings screen as layered background art with a column on top holding a top bar and
 * a scrolling list of grouped settings entries. The screen reads the bar heights, the current user
 * and two display flags from MainViewModel as observed LiveData, and sends switch changes and
 * logout back through it. Navigation to sub-screens goes through the NavHostController using
 * Screen routes. The youth-mode entry works outside the view model: it opens a platform
 * AlertDialog and reads and writes its enabled flag and password directly through
 * PreferencesHelper.
 */
package com.mivorio.lwatch.ui.settings

import android.app.AlertDialog
import android.widget.EditText
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.mivorio.lwatch.R
import com.mivorio.lwatch.common.PreferencesHelper
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.navigation.Screen
import app.ui.components.CommonTopBar
import app.ui.components.SettingsComponents.SettingsGroup
import app.ui.components.SettingsComponents.SettingsItem
import app.ui.components.SettingsComponents.SettingsSwitchItem
import app.ui.components.YcDialog
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Stateless apart from the remembered dialog flag, so both the controller and the view model must
 * outlive the screen and be passed in by the caller's navigation setup.
 */
@Composable
fun SettingsScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel
) {
    // Both bar heights may be null. In that case the content padding below falls back to 0 dp.
    // Observed, so a height published later recomposes this screen.
    val statusBarHeight = mainViewModel.statusBarHeight.observeAsState().value
    val navigationBarHeight = mainViewModel.navigationBarHeight.observeAsState().value
    val context = LocalContext.current
    // Controls whether the logout confirmation dialog is drawn. It is set to true only by the
    // logout entry when the user is logged in, and set back to false by either dialog button.
    // remember keeps it across recompositions but not if the screen leaves composition.
    var showDialog by remember { mutableStateOf(false) }
    // Null until the view model publishes a user. The account entry and the logout entry treat a
    // null user differently, as noted at each.
    val user by mainViewModel.user.observeAsState()
    
    // 背景渐变效果
    val gradient = Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            MaterialTheme.colorScheme.secondaryContainer,
        ),
        startY = 0f,
        endY = 800f
    )

    // Box draws its children in declaration order, so the solid colour sits at the bottom, then
    // the top image, then the gradient fading from transparent into the same container colour, and
    // finally the content column. Reordering these would cover the list or hide the image.
    Box(modifier = Modifier.fillMaxSize()) {
        // 背景
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {}

        // 顶部背景图
        Image(
            painter = painterResource(id = R.drawable.bg_top),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )

        // 渐变效果
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
        ) {}

        // 内容区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp, end = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Declared inside the column but rendered as a dialog, so its position here does not
            // affect the list layout. The first lambda is the confirm action: it requests logout
            // from the view model, closes the dialog and moves to the profile route. The trailing
            // lambda is the cancel action.
            if (showDialog) {
                YcDialog(stringResource(R.string.Logout), stringResource(R.string.LogoutDesc), {
                    mainViewModel.fetchLogout()
                    showDialog = false // 关闭弹窗
                    navController.navigate(Screen.Profile.route)
                }) {
                    showDialog = false // 关闭弹窗
                }
            }

            // 顶部栏
            CommonTopBar(stringResource(R.string.Settings), navController)

            // 设置列表
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // 账号与密码
                item {
                    SettingsGroup {
                        // When user is null the click does nothing. Otherwise the online field is
                        // compared with the LOGIN value of UserOnlineStatusEnum: a match opens the
                        // account screen, and any other value opens the WeChat login screen.
                        SettingsItem(
                            title = stringResource(R.string.AccountAndSecret),
                            onClick = {
                                user?.let { user ->
                                    if (user.online == UserOnlineStatusEnum.LOGIN.value) {
                                        // 已经登录就跳转到账号与密码界面
                                        navController.navigate(Screen.AccountSecret.route)
                                    } else {
                                        // 未登录就跳转到微信登录界面
                                        navController.navigate(Screen.WxLogin.route)
                                    }
                                }
                            }
                        )

                        // 青少年模式设置
                        SettingsItem(
                            title = stringResource(R.string.YoungModel),
                            onClick = {
                                val isYoungModeEnabled = PreferencesHelper.isYoungModeEnabled(context)
                                val editText = EditText(context)
                                editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or
                                        android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                                editText.hint = "请输入密码"
                                AlertDialog.Builder(context)
                                    .setTitle(
                                        if (isYoungModeEnabled) "关闭青少年模式"
                                        else "开启青少年模式"
                                    )
                                    .setView(editText)
                                    .setPositiveButton("确定") { dialog, _ ->
                                        val inputPassword = editText.text.toString()
                                        // The branch below depends on two stored values, whether a
                                        // password exists and whether the mode is on, which gives
                                        // three outcomes. No saved password with input "1234": the
                                        // password is stored and the mode is switched on. Saved
                                        // "1234" with the mode on and input "1234": the mode is
                                        // switched off. Saved "1234" with any other input: an
                                        // error toast and no change.
                                        val savedPassword =
                                            PreferencesHelper.getYoungModePassword(context)
                                        if (!savedPassword.isNullOrEmpty()) {
                                            // 验证密码
                                            if (inputPassword == savedPassword) {
                                                // isYoungModeEnabled was read when the entry was
                                                // tapped, not when OK is pressed, so the dialog
                                                // title and this branch always agree.
                                                if (isYoungModeEnabled) {
                                                    // Only the flag is cleared. The saved password
                                                    // stays, so turning the mode on again later requires
                                                    // the same password instead of setting a new one.
                                                    PreferencesHelper.setYoungModeEnabled(
                                                        context,
                                                        false
                                                    )
                                                    Toast.makeText(
                                                        context,
                                                        "青少年模式已关闭",
                                                        Toast.LENGTH_LONG
                                                    ).show()
                                                } else {
                                                    PreferencesHelper.setYoungModeEnabled(
                                                        context,
                                                        true
                                                    )
                                                    Toast.makeText(
                                                        context,
                                                        "青少年模式已开启",
                                                        Toast.LENGTH_LONG
                                                    ).show()
                                                }
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    "密码错误，请重试",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        } else {
                                            // First-time setup. The typed text becomes the
                                            // password and the mode is enabled in one step, with
                                            // no second entry to confirm it.
                                            val pwd = inputPassword
                                            // Empty input is rejected with a toast, and nothing is
                                            // written, so the next attempt is still treated as
                                            // first-time setup.
                                            if (pwd.isNotEmpty()) {
                                                PreferencesHelper.setYoungModePassword(context, pwd)
                                                PreferencesHelper.setYoungModeEnabled(
                                                    context,
                                                    true
                                                )
                                                Toast.makeText(
                                                    context,
                                                    "青少年模式已开启，密码已设置",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    "密码不能为空",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        }
                                        // Runs after every outcome, including a wrong or empty
                                        // password, so the user must tap the entry again to retry.
                                        dialog.dismiss()
                                    }
                                    .setNegativeButton("取消") { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .show()
                            }
                        )
                    }
                }

                // 清理缓存
                item {
                    // Only navigates. The clearing itself happens on the ClearCache route's
                    // screen.
                    SettingsGroup {
                        SettingsItem(
                            title = stringResource(R.string.ClearCache),
                            onClick = {
                                navController.navigate(Screen.ClearCache.route)
                            }
                        )
                    }
                }

                // 外观设置
                item {
                    SettingsGroup {
                        // observeAsState(true) reports true until the LiveData emits, so both
                        // switches first show as on. The checked value passed in comes from this
                        // observed state, not from local state, so a toggle appears only after the
                        // view model's LiveData reflects it.
                        val darkModeFollowSystem by mainViewModel.darkModeFollowSystem.observeAsState(true)
                        val showRedPacketInPlayer by mainViewModel.showRedPacketInPlayer.observeAsState(true)
                        
                        // Changes go to setDarkModeFollowSystem on the view model and are not
                        // written here, so any saving or theme change depends on that method.
                        SettingsSwitchItem(
                            title = stringResource(R.string.DarkForSystem),
                            checked = darkModeFollowSystem,
                            onCheckedChange = { mainViewModel.setDarkModeFollowSystem(it) }
                        )
                        
                        // 播放页显示红包开关
                        SettingsSwitchItem(
                            title = stringResource(R.string.ShowRedPackageInPlayer),
                            checked = showRedPacketInPlayer,
                            onCheckedChange = { mainViewModel.setShowRedPacketInPlayer(it) }
                        )
                    }
                }

                // 关于与退出
                item {
                    SettingsGroup {
                        // The two string resources are joined with no separator, so any spacing
                        // must already be part of one of them.
                        SettingsItem(
                            title = stringResource(R.string.About) + stringResource(R.string.AppShortName),
                            onClick = {
                                navController.navigate(Screen.About.route)
                            }
                        )

                        // A null user makes user?.online null, which is not equal to the LOGIN
                        // value, so a missing user gets the not-logged-in toast here. The account
                        // entry above ignores the tap instead.
                        SettingsItem(
                            title = stringResource(R.string.Logout),
                            onClick = {
                                if (user?.online != UserOnlineStatusEnum.LOGIN.value) {
                                    Toast.makeText(context, "您尚未登录，无法退出登录", Toast.LENGTH_LONG).show()
                                } else {
                                    showDialog = true
                                }
                            }
                        )
                    }
                }

                // Empty item with zero height. Because the column uses spacedBy(16.dp), it still
                // adds one 16 dp gap after the last group, leaving space at the bottom of the
                // list.
                item { }
            }
        }
    }
}
