/*
 * Builds the bottom sheet for picking an episode of a drama: ChooseDramaIndexPanel reads the
 * current drama, the panel's visibility and the episode lock states from the two view models, and
 * slides its content up from the bottom. The content stacks DramaInfo, a row of IndexSections and
 * an EpisodeGrid. The section row and the grid share three remembered states that the panel owns:
 * the selected episode, and the start and end of the visible range. Clicking a section therefore
 * changes which numbers the grid lays out. Tapping an episode cell sends the choice to the widget
 * and to mainViewModel, which hides the panel, and BouncingLineAnimation marks the selected cell.
 */
package app.ui.components

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.mivorio.lwatch.R
import com.mivorio.lwatch.sdk.drama.registerDramaEvents
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import theme.AppColors
import utils.computeBaseDp

/**
 * Draws four red bars that rise and fall forever inside a 20dp box, marking the currently selected
 * episode.
 */
@Composable
fun BouncingLineAnimation() {
    // One infinite transition drives all four bars, so they stay in phase with each other on the
    // same 500ms reversing cycle.
    val transition = rememberInfiniteTransition()
    // Each pair gives a bar's height range in dp, and the value moves linearly from the first to
    // the second and back. Bars 1 and 3 grow while bars 2 and 4 shrink. The tallest reach, 16dp,
    // still fits inside the 20dp box.
    val lines = listOf(
        transition.animateFloat(4f, 12f, infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)),
        transition.animateFloat(12f, 4f, infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)),
        transition.animateFloat(8f, 16f, infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)),
        transition.animateFloat(10f, 4f, infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse))
    )

    Box(
        modifier = Modifier
            .size(20.dp)
            .offset(x = 8.dp, y = (-8).dp), // 负值向左向上移动
        contentAlignment = Alignment.TopEnd // 关键：控制起点在右上角
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // 每根线从底部向上绘制，高度取自对应动画值
            val barWidth = size.width / (lines.size * 2)
            lines.forEachIndexed { index, line ->
                val x = barWidth * (index * 2) + barWidth / 2
                drawLine(
                    color = Color.Red,
                    start = Offset(x, size.height),
                    end = Offset(x, size.height - line.value.dp.toPx()),
                    strokeWidth = barWidth
                )
            }
        }
    }
}

/**
 * Shows the episode picker sheet aligned to the bottom of the screen. The bottom padding keeps the
 * sheet clear of the banner area and the status bar height reported by mainViewModel.
 */
@Composable
fun ChooseDramaIndexPanel(mainViewModel: MainViewModel, dramaViewModel: DramaViewModel, widget: IDJXWidget?, navController: NavController) {
    val context = LocalContext.current as Activity
    val dramaLoading = dramaViewModel.followLoading.value

    val dramaTotal= dramaLoading?.total
    // With no loaded drama, the selected episode falls back to 1.
    val dramaIndex= dramaLoading?.index ?: 1
    var paddingBottom: Dp = 0.dp
    var statusBarHeight = 0.dp
    val heightFloat = mainViewModel.statusBarHeight.value
    // The panel is raised by the base height plus the status bar height (the window insets), and only once that height
    // is known.
    if (heightFloat !=null){
        statusBarHeight = computeBaseDp(context).dp + heightFloat.dp
    }
    // A worked case: with a base of 50dp and a height of 24dp, the sum is 74dp. bannerShow "N"
    // takes it down to 24dp. A shown bottom banner then makes paddingBottom 54dp, and the Box
    // finally uses 46dp. When heightFloat is null, the subtraction can go below zero, which is why
    // the padding is clamped later.
    if (mainViewModel.adSetting.value?.bannerShow == "N"){
        statusBarHeight = statusBarHeight - computeBaseDp(context).dp
    }
    if (mainViewModel.bottomBannerShown.value == true){
        paddingBottom = 30.dp + statusBarHeight
    }else {
        paddingBottom = statusBarHeight
    }
    // The sheet's visibility is observed from LiveData, so writing false to showEpisodePanel
    // anywhere, including the tap handler below, plays the exit animation.
    val showEpisodePanel = mainViewModel.showEpisodePanel.observeAsState(false)
    val episodeStatusList by dramaViewModel.episodeLoading.observeAsState(emptyList())
    registerDramaEvents(navController, dramaViewModel, mainViewModel)
    // remember has no key here, so only the index seen on the first composition seeds the
    // selection. Later changes to followLoading do not reset it.
    val selectedIndex = remember { mutableStateOf(dramaIndex) }
    // The initial 1 to 36 range matches the first section IndexSections builds from the size 36
    // passed below. That way, the first section shows as selected before any click.
    val currentStartIndex = remember { mutableStateOf(1) }
    val currentEndIndex = remember { mutableStateOf(36) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = (paddingBottom - 8.dp).coerceAtLeast(0.dp)),
        contentAlignment = Alignment.BottomStart // 关键：内容从底部开始对齐
    ) {
        AnimatedVisibility(
            visible = showEpisodePanel.value,
            enter = slideInVertically(
                initialOffsetY = { fullHeight -> fullHeight }, // 从屏幕下方进入
                animationSpec = tween(durationMillis = 300)
            ) + fadeIn(animationSpec = tween(300)),
            exit = slideOutVertically(
                targetOffsetY = { fullHeight -> fullHeight }, // 向下退出
                animationSpec = tween(durationMillis = 300)
            ) + fadeOut(animationSpec = tween(300))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .padding(16.dp)
            ) {
                // Each block is drawn only when its data is present. When total is null, no
                // sections or grid appear, even if the sheet is visible.
                if (dramaLoading != null) {
                    DramaInfo(dramaLoading, mainViewModel, navController)
                }
                if (dramaTotal != null) {
                    IndexSections(dramaTotal, 36, selectedIndex, currentStartIndex, currentEndIndex)
                    Spacer(Modifier.height(8.dp))
                    EpisodeGrid(
                        currentStartIndex.value,
                        minOf(currentEndIndex.value, dramaTotal),
                        selectedIndex.value,
                        6,
                        episodeStatusList
                    ) { index ->
                        selectedIndex.value = index
                        // The chosen episode plays, and the panel closes.
                        widget?.setCurrentDramaIndex(index)
                        mainViewModel.showEpisodePanel.value = false
                    }
                }
            }
        }
    }
}


/**
 * Shows the cover, title, category and episode count of the drama in a 78dp row, with a button at
 * the end.
 */
@Composable
fun DramaInfo(drama: DJXDrama, mainViewModel: MainViewModel, navController: NavController) {
    // Status 0 gets the "全" prefix before the count. Any other status shows the bare count.
    val dramaStatus = if (drama.status == 0) {
        "全${drama.total}集"
    }else {
        "${drama.total}集"
    }
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(78.dp),verticalAlignment = Alignment.CenterVertically) {
        Column {
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // weight(1F) lets the cover and text take the space left over, so the fixed 72dp
                // button stays at the right edge.
                Row (modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),verticalAlignment = Alignment.CenterVertically) {
                    Card(modifier = Modifier.width(58.dp).height(78.dp), shape = RoundedCornerShape(8.dp)){
                        AsyncImage(
                            model = drama.coverImage,
                            contentDescription = drama.title,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    Column(modifier = Modifier.fillMaxHeight(),verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                        DramaName(drama.title, navController)
                        Spacer(modifier = Modifier.height(8.dp))
                        DramaTotalPanel(drama.type, dramaStatus)
                    }
                }
                NormalButton(Modifier.width(72.dp).height(38.dp), stringResource(R.string.send), MaterialTheme.typography.labelMedium) {}
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Shows the title followed by an arrow icon. Tapping either the row or the icon pops the
 * navigation back stack, without a ripple, because indication is null.
 */
@Composable
fun DramaName(dramaName: String, navController: NavController, modifier: Modifier = Modifier) {
    Row (modifier = modifier
        .fillMaxWidth()
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { navController.popBackStack() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){
        Text(dramaName, modifier = Modifier
            .alignBy {
        it.measuredHeight
        }
            .widthIn(max = 148.dp), MaterialTheme.colorScheme.onSecondaryContainer, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(0.dp))
        Icon( imageVector = ImageVector.vectorResource(R.drawable.arrow_back_ios),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .size(24.dp)
                .alignBy {
                    it.measuredHeight
                }.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { navController.popBackStack() }),
            tint = MaterialTheme.colorScheme.onSecondaryContainer)
    }
}

/**
 * Lays out the category, the "total" string resource and the prepared count text side by side,
 * with no separators added.
 */
@Composable
fun DramaTotalPanel(
    dramaCate: String,
    total: String
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dramaCate,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = stringResource(R.string.total),
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = total,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Lays out the episode numbers from startIndex to endIndex inclusive as rows of up to columns
 * cells, passing the tapped number to onItemSelected.
 */
@Composable
fun EpisodeGrid(
    startIndex: Int,
    endIndex: Int,
    selectedIndex: Int,
    columns: Int, // 每行显示数量
    episodeStatusList: List<DJXEpisodeStatus>,
    onItemSelected: (Int) -> Unit
) {
    // If startIndex is greater than endIndex, the range is empty and no rows are drawn.
    val numbers = (startIndex..endIndex).toList()
    Column(
        modifier = Modifier.padding(0.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
        ,
    ) {
        // 分块处理
        numbers.chunked(columns).forEach { rowNumbers ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                rowNumbers.forEach { number ->
                    val isSelected = number == selectedIndex
                    EpisodeItem(
                        episodeNumber = number,
                        isSelected = isSelected,
                        episodeStatusList = episodeStatusList,
                        onClick = { onItemSelected(number) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one 48dp episode cell. A selected cell gets a 2dp highlight border and the bouncing bars
 * in its top-right corner. A locked episode gets a small lock icon in the same corner.
 */
@Composable
fun EpisodeItem(
    episodeNumber: Int,
    isSelected: Boolean,
    episodeStatusList: List<DJXEpisodeStatus>,
    onClick: () -> Unit
) {
    Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .border(
                        width = if (isSelected) 2.dp else 0.dp,
                        color = if (isSelected) AppColors.highlight else Color.Transparent,
                        shape = RoundedCornerShape(3.dp)
                    )
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { onClick() }),
        contentAlignment = Alignment.Center // 文字居中
    ) {
        Text(
            text = "$episodeNumber",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.labelMedium
        )
        if (isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp), // 有内边距，不贴边
                contentAlignment = Alignment.TopEnd
            ) {
                BouncingLineAnimation()
            }
        }
        // The status list is indexed from 0 while episode numbers start at 1. Checking the size
        // first avoids reading past the end, so episodes beyond the list's length never show a
        // lock.
        if (episodeStatusList.size >= episodeNumber && episodeStatusList[episodeNumber-1].isLocked){
            // This overlay is declared after the animation, so when a cell is both selected and
            // locked, the lock is drawn on top of the bars.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 2.dp), // 有内边距
                contentAlignment = Alignment.TopEnd  // 右上角
            ) {
                Icon(imageVector = ImageVector.vectorResource(R.drawable.lock),
                    contentDescription = stringResource(R.string.lock),
                    Modifier.size(10.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer)
            }
        }
    }
}


/**
 * Shows one range label such as "37 - 72". Tapping it moves the shared visible range to these
 * bounds, which makes EpisodeGrid show that range.
 */
@Composable
fun IndexSection(
    start: Int,
    end: Int,
    currentStartIndex: MutableState<Int>,
    currentEndIndex: MutableState<Int>
) {
    // Clicking a section copies its exact bounds into the shared range, so after a click this
    // holds for that section alone. The check is whether the range start falls inside this section.
    val isSelected = start <= currentStartIndex.value && currentStartIndex.value <= end
    // The start and end are written one after the other in the same click handler, so the grid
    // sees both new bounds together on its next recomposition.
    Column (modifier = Modifier
        .width(56.dp)
        .height(32.dp)
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
            currentStartIndex.value = start
            currentEndIndex.value = end
        }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally){
        Text(text = "$start - $end", color = MaterialTheme.colorScheme.inverseOnSurface, style = MaterialTheme.typography.labelMedium)
        // Only the section whose range holds the current start gets the small red bar under its
        // label.
        if (isSelected) {
            Spacer(modifier = Modifier.height(2.dp))
            BarChart(16f, 8f, Color.Red)
        }
    }
}

/**
 * Splits episodes 1 to total into consecutive sections of sectionSize and shows one IndexSection
 * for each, all sharing the same range state.
 */
@Composable
fun IndexSections(
    total: Int,
    sectionSize: Int,
    currentIndex: MutableState<Int>,
    currentStartIndex: MutableState<Int>,
    currentEndIndex: MutableState<Int>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start // 从左边开始排列
    ) {
        // 计算所有区间
        val sections = mutableListOf<Pair<Int, Int>>()
        var start = 1
        // For example, a total of 80 with a size of 36 gives (1,36), (37,72) and (73,80). A total
        // below 1 gives no sections. sectionSize must be positive, or start never grows and the
        // loop does not end.
        while (start <= total) {
            val end = (start + sectionSize - 1).coerceAtMost(total)
            sections.add(start to end)
            start += sectionSize
        }

        // 显示所有区间
        sections.forEach { (sectionStart, sectionEnd) ->
            IndexSection(
                sectionStart,
                sectionEnd,
                currentStartIndex,
                currentEndIndex
            )
            // The spacer follows every section, including the last, and the Row does not scroll,
            // so each section adds a fixed 72dp to the row's width.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}
