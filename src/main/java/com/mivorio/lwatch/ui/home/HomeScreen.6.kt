package com.mivorio.lwatch.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama

// The TopDramaItem composable: a drama tile with its cover image, a bottom gradient,
// and the title and episode count labels.
@Composable
fun TopDramaItem(
    drama: DJXDrama,
    scale: Float,
    onClick: (DJXDrama, Float, Float) -> Unit
) {

    // Status 0 gives "全10集" for a total of 10; any other status gives "10集".
    val s = if (drama.status == 0) {
        "全" + drama.total + "集"
    } else {

        drama.total.toString() + "集"
    }
    // 记录条目的尺寸与在窗口中的位置
    var itemSize by remember { mutableStateOf(IntSize.Zero) }
    var itemOffset by remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .graphicsLayer {
                // The scale is applied in a graphics layer, so the tile keeps its 100×150 dp
                // layout slot and neighbouring tiles do not shift.
                scaleX = scale
                scaleY = scale
            }.clip(RoundedCornerShape(12.dp))
            .background(Color.LightGray)
            .height(150.dp)
            .width(100.dp)
            .onGloballyPositioned {
                // Size and window position are stored on every layout pass so the click handler
                // reads the latest values.
                itemSize = it.size
                itemOffset = it.positionInWindow()
            }
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }) {

                // 计算点击的相对位置 (取图片中心点)
                val relativeX = (itemOffset.x + itemSize.width / 2) / itemSize.width
                // Offset plus half the size, divided by the size, in px. For example, x 40 and
                // width 300 give (40 + 150) / 300 ≈ 0.63. The halving is integer division, so
                // width 301 also adds 150.
                val relativeY = (itemOffset.y + itemSize.height / 2) / itemSize.height

                onClick(drama, relativeX, relativeY)
            },


        ) {

        // 封面图
        val painter = rememberAsyncImagePainter(drama.coverImage)
        // Box children draw in order: the cover first, then the gradient, then the labels on top.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop // 通常封面会铺满 Crop
        )

        // 底部渐变蒙层
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .height(55.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent, // 顶部透明
                            Color(0x80D9D9D9), // 50% 浅灰
                            Color(0x802F2524), // 50% 深色
                            Color(0x80281E1D)  // 50% 深色
                        ),
                        startY = 0f,
                        endY = 100f
                    )
                )
        )

// 文字内容
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart) // 对齐到左下角
                .padding(horizontal = 8.dp, vertical = 4.dp) // 内边距
        ) {

            val title = drama.title
            Text(
                text = title, // 标题
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis, // 超出显示 ...
                softWrap = false,               // 禁止换行
                maxLines = 1
            )

            // The label is built from status and total above; like the title, it is cut to one
            // ellipsized line.
            Text(
                text = s, // 集数 (如 "全10集")
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
