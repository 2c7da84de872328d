/*
 * Renders a short-drama item from the DJX SDK as one of three tappable cards: a vertical card with
 * an episode count, a two-column card with a cover overlay showing a random play count, and a
 * compact card showing which episode to continue from. Each card keeps its own size and window
 * position in remembered state. An onGloballyPositioned callback refreshes that state on every
 * layout, and the click handler passes it to the caller with the drama. The caller can therefore
 * locate the tapped card on screen. If a tap lands before the first layout pass, both values are
 * still zero.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.mivorio.lwatch.R

import com.bytedance.sdk.djx.model.DJXDrama

import kotlin.random.Random

/**
 * 剧集卡片组件
 * 展示剧集封面、标题、集数等信息，点击时回传卡片的位置和尺寸
 */
@Composable
fun DramaCard(
    drama: DJXDrama,
    onClick: (drama: DJXDrama, location: Offset, size: IntSize) -> Unit
) {
    // The episode label gets the "全" prefix only when status equals 0; for example, total 80 gives
    // "全80集" with status 0 and "80集" with any other status.
    val s = if (drama.status == 0) "全" + drama.total + "集" else drama.total.toString() + "集"

    // 记录组件尺寸和位置，点击时传给回调
    var size by remember { mutableStateOf(IntSize.Zero) }
    // These states are read only inside the click lambda, never during composition, so the writes
    // from each layout pass do not trigger recomposition of the card.
    var location by remember { mutableStateOf(Offset.Zero) }

    // onGloballyPositioned comes after width(180.dp), so the recorded size is the 180dp card in
    // pixels. A null indication disables the ripple while the card stays clickable.
    Card(
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        modifier = Modifier
            .padding(0.dp)
            .width(180.dp)
            .onGloballyPositioned { coordinates ->
                size = coordinates.size
                // Converting the local origin to window coordinates gives the card's top-left
                // corner relative to the window rather than to its parent list.
                location = coordinates.localToWindow(Offset.Zero)
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onClick(drama, location, size)
                }
            )
    ) {
        // The children stack top to bottom: a spacer, the cover, the title, the episode label and
        // a bottom spacer.
        Column {
            Spacer(Modifier.height(6.dp))

            // 剧集封面图片
            Box {
                // The cover is cropped to fill a 168x178dp box. clip follows the size modifiers,
                // so the rounded corners apply to that box.
                MyAsyncImage(
                    url = drama.img,
                    modifier = Modifier
                        .width(168.dp)
                        .height(178.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .align(Alignment.TopCenter),
                    contentScale = ContentScale.Crop,
                    contentDescription = "Stickers",
                )
            }

            // This gap separates the cover from the title, which is limited to one line and
            // ellipsized if it is too long.
            Spacer(Modifier.height(12.dp))

            // 剧集标题
            Text(
                text = drama.title,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // This gap sits between the title and the episode label.
            Spacer(Modifier.height(8.dp))

            // 剧集集数信息
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // Shows the label computed at the top of this function, inside a full-width box
                // with 12dp horizontal padding, so a long label is cut with an ellipsis.
                Text(
                    text = s,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // This small bottom gap keeps the label away from the card's lower edge.
            Spacer(Modifier.height(4.dp))
        }
    }
}

/**
 * 两列剧集卡片组件
 * 展示剧集基本信息和随机生成的播放量
 */
@Composable
fun DramaCard2Cell(
    drama: DJXDrama,
    onClick: (drama: DJXDrama, location: Offset, size: IntSize) -> Unit
) {
    // This value is kept with rememberSaveable. A number from 1000 to 9999 (upper bound
    // exclusive) is drawn once and kept across recompositions of this card.
    val randomView = rememberSaveable { Random.nextInt(1_000, 10000) }

    // 记录组件尺寸和位置
    var size by remember { mutableStateOf(IntSize.Zero) }
    // This card does the same position tracking as DramaCard, and the click callback receives the
    // latest laid-out values.
    var location by remember { mutableStateOf(Offset.Zero) }

    // The container is fixed white here, while DramaCard uses the theme background.
    Card(
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier
            .padding(0.dp)
            .width(180.dp)
            .onGloballyPositioned { coordinates ->
                size = coordinates.size
                location = coordinates.localToWindow(Offset.Zero)
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onClick(drama, location, size)
                }
            )
    ) {
        // Unlike DramaCard, there is no top spacer, so the cover starts at the card's top edge.
        Column {
            // 剧集封面图片（带播放量显示）
            Box {
                // A Box draws its children in order, so the gradient box and the play-count row
                // declared after this image are drawn over it. The gradient runs from transparent
                // at the top to 80% black at 178dp converted to pixels. The overlay is only 160dp
                // tall, so its bottom reaches about 160/178 ≈ 0.9 of the gradient, roughly 72%
                // black.
                DJXCoilImage(
                    url = drama.img,
                    modifier = Modifier
                        .width(168.dp)
                        .height(178.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                    contentDescription = "Stickers",
                )

                // 播放量覆盖层
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.8f)
                                ),
                                start = Offset(0f, 0f),
                                end = Offset(0f, with(LocalDensity.current) { 178.dp.toPx() })
                            ),
                            shape = RoundedCornerShape(8.dp)
                        )
                )

                // 播放量文本
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp)
                        .offset(y = 170.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The play icon is 12dp tall and baseline-aligned with the count text. The
                    // extra 1dp offset moves it slightly down from that aligned position.
                    Image(
                        painter = painterResource(id = R.drawable.djx_button_play),
                        contentDescription = null,
                        modifier = Modifier
                            .alignByBaseline()
                            .offset(y = 1.dp)
                            .height(12.dp)
                    )
                    // This puts a 4dp gap between the icon and the count. The whole row is offset
                    // 170dp down, so it lands near the cover's lower edge.
                    Spacer(modifier = Modifier.width(4.dp))
                    // Appends "次播放" to the saved random number; for example, 4821 is shown as
                    // "4821次播放".
                    Text(
                        text = randomView.toString() + "次播放",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.labelSmall,
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // This gap separates the cover area from the title below it.
            Spacer(Modifier.height(12.dp))

            // 剧集标题
            Text(
                text = drama.title,
                modifier = Modifier
                    .padding(horizontal = 6.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The description below is limited to one line with the same 6dp side padding as the
            // title.
            Spacer(Modifier.height(6.dp))

            // 剧集简介
            Text(
                text = drama.desc,
                modifier = Modifier
                    .padding(horizontal = 6.dp),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.inverseOnSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // This final gap pads the bottom of the card under the description.
            Spacer(Modifier.height(6.dp))
        }
    }
}

/**
 * 水平剧集卡片组件
 * 包含观看进度信息
 */
@Composable
fun DramaCardHorizontal(
    drama: DJXDrama,
    onClick: (drama: DJXDrama, location: Offset, size: IntSize) -> Unit
) {
    // The outer Column places the poster card above an info column. Only the poster card is
    // clickable, so taps on the title or progress text do nothing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .width(86.dp),
        verticalArrangement = Arrangement.Top
    ) {

        // 记录组件尺寸和位置
        var size by remember { mutableStateOf(IntSize.Zero) }
        // These states are declared inside the Column's content, but they work as in the other
        // cards. The reported size and position are those of the 86dp poster card, not of the
        // whole column.
        var location by remember { mutableStateOf(Offset.Zero) }

        // The click handler and the position tracking are attached to this Card only.
        Card(
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier.padding(0.dp)
                .width(86.dp)
                .onGloballyPositioned { coordinates ->
                    size = coordinates.size
                    location = coordinates.localToWindow(Offset.Zero)
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onClick(drama, location, size)
                    }
                )
        ) {
            // This Column holds only the poster box.
            Column {
                // 剧集封面图片
                Box {
                    // The poster fills 86x114dp, is cropped to that box and has its corners
                    // rounded.
                    DJXCoilImage(
                        url = drama.img,
                        modifier = Modifier
                            .width(86.dp)
                            .height(114.dp)
                            .padding(0.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop,
                        contentDescription = "poster",
                    )
                }

            }
        }

        // 剧集信息区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top
        ) {

            // 剧集标题
            Text(
                text = drama.title,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
            )

            // This gap separates the single-line title from the progress row.
            Spacer(Modifier.height(4.dp))

            // SpaceBetween spreads the three texts across the full width. Baseline alignment keeps
            // them on one text line even though each is a separate element.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The leading label comes from a string resource and is kept to one line without
                // wrapping.
                Text(
                    text = stringResource(id = R.string.djx_text_continue_watch),
                    modifier = Modifier
                        .alignByBaseline(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false
                )
                // drama.index is printed as a plain number, for example 5, between the leading
                // label and the suffix resource.
                Text(
                    text = drama.index.toString(),
                    modifier = Modifier
                        .alignByBaseline(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false
                )

                // The suffix also comes from a string resource. It stays baseline-aligned with the
                // number before it.
                Text(
                    text = stringResource(id = R.string.djx_text_ji),
                    modifier = Modifier
                        .alignByBaseline(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false
                )
            }

        }
    }
}
