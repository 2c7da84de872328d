package com.mivorio.lwatch.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// Loads the image and returns its dominant colour, or a darker palette colour when the dominant one is bright.
@Composable
fun extractMainColor(imageUrl: String): Color {
    // Remembered state lets the asynchronous palette callback trigger recomposition; until it
    // fires the function returns transparent.
    val mainColorState = remember { mutableStateOf(Color.Transparent) }
    val context = LocalContext.current

    Glide.with(context)
        .asBitmap()
        .load(imageUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Palette.from(resource).generate { palette ->
                    palette?.let {
                        // With no dominant swatch the default 0 has zero luminance, so the result
                        // is Color(0), which is transparent.
                        val dominantColor = it.getDominantColor(0)
                        // Luminance above 0.5 counts as bright and is swapped for a darker palette
                        // colour.
                        val mainColor = if (ColorUtils.calculateLuminance(dominantColor) > 0.5) {
                            val darkMutedColor = it.getDarkMutedColor(dominantColor)
                            // The dark muted getter returns the dominant colour when that swatch
                            // is missing, so equality means none was found; dark vibrant falls
                            // back the same way.
                            if (darkMutedColor != dominantColor) {
                                Color(darkMutedColor)
                            } else {
                                Color(it.getDarkVibrantColor(dominantColor))
                            }
                        } else {
                            Color(dominantColor)
                        }
                        mainColorState.value = mainColor
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

    return mainColorState.value
}

@Composable
fun FullBackground() {
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Alpha is FF, so this end of the gradient is fully opaque.
    val semiTransparent = Color(0xFFF5F5F5)

    // 将 dp 转换为像素
    val density = LocalDensity.current
    val screenHeightPx = with(density) { screenHeight.toPx() }
    // Transparent above 40% of the height, solid below 60%; e.g. 1600 px gives a 640 to 960 px
    // fade.
    val gradientStartPx = screenHeightPx * 0.4f
    val gradientEndPx = screenHeightPx * 0.6f

    // 添加调试信息
    Log.d("HomeScreen", "screenHeight: $screenHeightPx, gradientStart: $gradientStartPx")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        semiTransparent
                    ),
                    startY = gradientStartPx,
                    endY = gradientEndPx
                )
            )
    )
}

@Composable
fun NormalBackground() {
    // 正常背景实现
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    )
}
