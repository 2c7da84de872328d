/*
 * Builds the About screen from two stacked full-size layers. The back layer is a cropped top image
 * on the secondary-container colour. The front layer's vertical gradient fades from transparent
 * into that same colour. The front layer also holds a column, padded by the stored system bar
 * insets, with a top bar above a lazy list. The list shows the app info panel, a settings group
 * with one item and a slogan panel. AppInfoPanel reads the installed version name from the package
 * manager each time it composes.
 */
package app.ui.compose

import android.util.Log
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.ui.components.CommonTopBar
import app.ui.components.SettingsComponents.SettingsGroup
import app.ui.components.SettingsComponents.SettingsItem
import app.ui.components.SloganPanel
import app.ui.image.logoImage
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun AboutScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val context = LocalContext.current
    var isLoginLoading = remember { mutableStateOf(false) }
    // The insets are read as the LiveData's current value at composition rather than observed. A
    // null value gives zero padding, and the float is later taken as dp.
    val statusBarHeight = mainViewModel.topInsetLiveData.value ?: 0f
    val navigationBarHeight = mainViewModel.bottomInsetLiveData.value ?: 0f
    val topColor = MaterialTheme.colorScheme.secondaryContainer
    val bottomColor = Color.Transparent
    // The gradient runs in pixels from y 0, which is transparent so the image shows through, to y
    // 800, which is solid secondary container. With the default clamp tiling, everything below 800
    // px stays that solid colour, matching the back layer so no seam shows.
    val gradient = Brush.verticalGradient(
        colors = listOf(bottomColor, topColor),
        startY = 0f,
        endY = 800f
    )
    // Box draws its children in order, so the image layer sits beneath the gradient layer.
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.secondaryContainer)
        ){
            // Crop at full width keeps the image's aspect ratio and cuts any overflow. Aligning to
            // top center keeps its upper part visible.
            Image(
                painter = painterResource(R.drawable.bg_light),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment = Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = gradient)
        ){
            // Padding by the inset heights keeps the top bar and list clear of the status and
            // navigation bars, while the layers behind still reach the screen edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = statusBarHeight.dp,
                        bottom = navigationBarHeight.dp
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                CommonTopBar(title = null, navController = navController)
                // The list fills the height the column has left below the top bar and puts 16 dp
                // between its three items.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy( 16.dp),
                    content = {
                        item {
                            AppInfoPanel(mainViewModel)
                        }
                        // 设置组
                        item {
                            SettingsGroup(
                                {
                                    SettingsItem(
                                        title = stringResource(R.string.settings_feature_plan_title),
                                        onClick = { }
                                    )
                                }
                            )
                        }
                        item {
                            SloganPanel()
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun AppInfoPanel(mainViewModel: MainViewModel){
    val painter = logoImage(R.drawable.icon)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // FillBounds stretches the logo to exactly 68 by 68 dp, and then the 12 dp rounded clip is
        // applied.
        Image(
            painter =painter,
            contentDescription = "logo",
            modifier = Modifier
                .width( 68.dp)
                .height(68.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.app_name),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(4.dp))
        val context = LocalContext.current
        // The version comes from this app's own package info, requested with no extra flags.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        Log.d("AboutScreen", "AppVersion: $appVersion")
        // If the package has no version name, the text ends in "null".
        Text(
            text = stringResource(R.string.app_about) + " " + appVersion,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
