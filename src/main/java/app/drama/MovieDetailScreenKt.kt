/*
 * Builds the drama detail screen in Jetpack Compose. It shows a cover-image background tinted with
 * a colour taken from the cover, a header with the cover, title, type and episode count, a short
 * description, a horizontal episode picker, and a three-column grid of recommended dramas.
 * MovieDetailScreen observes the drama, its episode status list and the recommendation list from
 * DramaViewModel as LiveData, and passes plain values down to the smaller composables, which
 * report user choices back only through callbacks. Picking another episode writes the new index
 * into the shared drama object, hands that object to MainViewModel, and reloads episode status and
 * recommendations. The recommendation grid's LazyGridState is watched from the screen, so
 * scrolling near its end asks the view model for the next page.
 */
package app.drama

import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mivorio.lwatch.ui.home.extractMainColor
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.mivorio.lwatch.R
import com.mivorio.lwatch.sdk.drama.rememberDramaEvents
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.random.Random
import kotlinx.coroutines.flow.distinctUntilChanged
import theme.AppColors

/**
 * Draws four vertical bars whose heights swing back and forth, used on the selected episode tile.
 * Each bar has its own animateFloat on one shared infinite transition, so all four start together.
 * Heights are in dp and move for 500 ms with linear easing, then reverse, giving a one-second
 * cycle. The start and end values differ per bar, so the bars stay out of step: at the start they
 * are 4, 12, 8 and 10 dp tall.
 */
@Composable
fun BouncingLineAnimation() {
    val transition = rememberInfiniteTransition()
    // The heights are read through .value inside the Canvas draw lambda, so each animation frame
    // invalidates drawing rather than composition.
    val lineHeights = listOf(
        transition.animateFloat(
            initialValue = 4f,
            targetValue = 12f,
            animationSpec = infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)
        ),
        transition.animateFloat(
            initialValue = 12f,
            targetValue = 4f,
            animationSpec = infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)
        ),
        transition.animateFloat(
            initialValue = 8f,
            targetValue = 16f,
            animationSpec = infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)
        ),
        transition.animateFloat(
            initialValue = 10f,
            targetValue = 4f,
            animationSpec = infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)
        )
    )
    // The 20 dp box is shifted 8 dp right and 8 dp up, so the bars overhang the parent's top-right
    // corner slightly instead of sitting fully inside it.
    Box(
        modifier = Modifier
            .size(20.dp)
            .offset(x = 8.dp, y = (-8).dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // One bar per animated height, growing upwards from the bottom edge
            val lineWidth = size.width / (lineHeights.size * 2)
            // The width is split into eight equal slots, two per bar, so each slot is 2.5 dp on
            // the 20 dp canvas. Bar i is centred at (2i + 0.5) slots, which puts the centres at
            // 1.25, 6.25, 11.25 and 16.25 dp. Because each stroke is one slot wide, one empty slot
            // separates neighbouring bars.
            lineHeights.forEachIndexed { index, lineHeight ->
                val x = lineWidth * (index * 2 + 0.5f)
                // Converts the animated height from dp to pixels at draw time, so bar size follows
                // screen density; the tallest value, 16 dp, still fits inside the 20 dp canvas.
                drawLine(
                    color = AppColors.primary,
                    start = Offset(x, size.height),
                    end = Offset(x, size.height - lineHeight.value.dp.toPx()),
                    strokeWidth = lineWidth
                )
            }
        }
    }
}

/**
 * Fills its parent with the cover picture, cropped to fill, and lays a vertical gradient of
 * mainColor over it whenever a colour is known.
 */
@Composable
fun CoverImgBackground(imageUrl: String?, mainColor: Color?) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Crossfade keys on the URL itself, so when imageUrl changes the new picture fades in over
        // one second while the old one fades out.
        Crossfade(targetState = imageUrl, animationSpec = tween(1000), label = "") { url ->
            Image(
                painter = rememberAsyncImagePainter(url),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The gradient runs from fully transparent at the top to opaque mainColor at 1000 px.
        // Compose gradients clamp by default, so everything below 1000 px is solid colour and the
        // cover only shows through near the top. When the colour is null, the cover is shown
        // untinted.
        if (mainColor != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(mainColor.copy(alpha = 0f), mainColor.copy(alpha = 1f)),
                            startY = 0f,
                            endY = 1000f
                        )
                    )
            )
        }
    }
}

/**
 * Grid tile for one recommended drama: a cover image above a single-line title. It remembers its
 * latest size and root position from layout, so a click can report where the card sits on screen
 * together with the drama.
 */
@Composable
fun DramaCard(drama: DJXDrama, onClick: (DJXDrama, Offset, IntSize) -> Unit) {
    Random.nextInt(1000, 10000)
    // Both values are remembered state that is overwritten on every layout pass. Until the first
    // pass they stay at zero, so a click at that point would report zeros.
    val cardSize = remember { mutableStateOf(IntSize.Zero) }
    val cardOffset = remember { mutableStateOf(Offset.Zero) }
    val interactionSource = remember { MutableInteractionSource() }
    // The container is transparent and the click has no indication, so only the image and title
    // are visible and a tap gives no ripple.
    Card(
        modifier = Modifier
            .padding(0.dp)
            .width(180.dp)
            .onGloballyPositioned { coordinates ->
                cardSize.value = coordinates.size
                // positionInRoot gives the top-left corner relative to the composition root rather
                // than the grid, so the callback receives root-level coordinates.
                cardOffset.value = coordinates.positionInRoot()
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Reads .value at click time rather than capturing it during composition, so the
                // reported offset reflects the card's position after any scrolling.
                onClick(drama, cardOffset.value, cardSize.value)
            },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Column {
            Image(
                painter = rememberAsyncImagePainter(drama.coverImage),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            // A null title becomes an empty line here, whereas DramaInfo requires a non-null
            // title.
            Text(
                text = drama.title ?: "",
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Header row: a 96 dp wide cover with rounded corners next to DramaInfo. The outer Row holds a
 * single child, so its 16 dp spacing never applies; the inner Row's 10 dp gap is what separates
 * the cover from the text.
 */
@Composable
fun DramaPanel(drama: DJXDrama) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
            .background(Color.Transparent)
            .padding(0.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, alignment = Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            val context = LocalContext.current
            // The request is built once per cover URL rather than on every recomposition, with
            // crossfade turned on so the image fades in once it loads.
            val imageRequest = remember(drama.coverImage) {
                ImageRequest.Builder(context)
                    .data(drama.coverImage)
                    .crossfade(true)
                    .build()
            }
            Image(
                painter = rememberAsyncImagePainter(imageRequest),
                contentDescription = null,
                modifier = Modifier
                    .width(96.dp)
                    .height(138.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )

            DramaInfo(drama)
        }
    }
}

@Composable
fun DramaInfo(drama: DJXDrama) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .height(82.dp)
            .padding(0.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, alignment = Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = drama.title!!,
            modifier = Modifier,
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp, alignment = Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .background(color = AppColors.surface, shape = RoundedCornerShape(size = 5.dp))
                    .padding(start = 8.dp, end = 8.dp, top = 2.dp, bottom = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = drama.type!!,
                    modifier = Modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .padding(0.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            // Status 0 puts 全 before the count, and any other status shows the bare count: a total
            // of 40 gives 全40集 or 40集. ChooseEpisodePanel builds the same text in the same way.
            Text(
                text = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集",
                modifier = Modifier,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium
            )
        }

    }

}


/**
 * Emits a heading from string resources and up to three lines of description, with no container of
 * its own. The pieces therefore line up in whatever layout calls it, which in MovieDetailScreen is
 * the main Column. desc must be non-null.
 */
@Composable
fun DramaDesc(drama: DJXDrama) {
    Text(
        text = stringResource(R.string.drama_desc_title),
        color = Color.White,
        style = MaterialTheme.typography.bodyLarge
    )

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        text = drama.desc!!,
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3
    )
}

/**
 * Episode section: a header row with a label, the episode count and an arrow icon, followed by the
 * horizontal episode picker. onItemSelected receives a one-based episode number.
 */
@Composable
fun ChooseEpisodePanel(drama: DJXDrama, episodeStatusList: List<DJXEpisodeStatus>, onItemSelected: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .width(353.dp)
            .height(22.dp)
            .padding(0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "剧集",
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
        Row(
            modifier = Modifier.padding(0.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, alignment = Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集",
                modifier = Modifier,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium
            )

            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.baseline_keyboard_arrow_right_24),
                contentDescription = stringResource(R.string.ic_content_description),
                tint = Color.White,
                modifier = Modifier
                    .padding(1.dp)
                    .width(14.dp)
                    .height(14.dp)
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    // With no status entries the picker is skipped entirely. EpisodeItem indexes into this list,
    // so the picker must not run before the statuses arrive.
    if (episodeStatusList.isEmpty()) {
        return
    }
    EpisodeList(drama, episodeStatusList, onItemSelected)
}

@Composable
fun EpisodeList(drama: DJXDrama, episodeStatusList: List<DJXEpisodeStatus>, onItemSelected: (Int) -> Unit) {
    // Episode numbers run from 1 to total inclusive, so a total of 0 gives an empty row. Each
    // number is also the LazyRow key, which keeps keys unique and stable across recompositions.
    val dataList = (1..drama.total).toList()
    // The current episode is compared directly with the one-based numbers, so drama.index must
    // hold an episode number rather than a list position.
    var selectedIndex = drama.index
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items(dataList, key = { it }) { item ->
            EpisodeItem(
                index = item,
                selected = selectedIndex == item,
                episodeStatusList = episodeStatusList,
            ) {
                // Tapping the episode that is already selected does nothing; only a different
                // number reaches onItemSelected.
                if (selectedIndex != item) {

                    onItemSelected(item)
                }
            }
        }
    }
}

/**
 * A 48 dp square tile showing the episode number. It adds a primary-coloured border and the
 * bouncing bars when selected, and a small lock icon in the top-right corner when the matching
 * status entry is locked.
 */
@Composable
fun EpisodeItem(
    index: Int,
    selected: Boolean,
    episodeStatusList: List<DJXEpisodeStatus>,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The clip comes before the background and border, so the surface colour is rounded too;
    // indication is null, so a tap gives no ripple.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(48.dp)

            .clip(RoundedCornerShape(3.dp))
            .background(AppColors.surface)
            .border(width = if (selected) 2.dp else 0.dp,
                color = if (selected) AppColors.primary else Color.Transparent,
                shape = RoundedCornerShape(3.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center, // 居中内部内容
    ) {
        Text(
            text = "$index",
            color = AppColors.primary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The bars are drawn over the number, aligned top-right with a 4 dp inset, because later
        // children of a Box stack on top of earlier ones.
        if (selected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                BouncingLineAnimation()
            }

        }
        Log.d("EpisodeItem", "index: $index")

        // Status entries are zero-based while episode numbers are one-based, so episode 5 reads
        // entry 4. The list must therefore hold at least total entries, or this lookup throws
        // IndexOutOfBoundsException.
        if (episodeStatusList[index - 1].isLocked) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 2.dp),

                contentAlignment = Alignment.TopEnd
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.baseline_lock_24),
                    contentDescription = stringResource(R.string.ic_lock_content_description),
                    tint = Color.White,
                    modifier = Modifier
                        .size(10.dp)

                )
            }


        }
    }
}


/**
 * Section of recommended dramas laid out in three fixed columns with 8 dp gaps. The caller
 * supplies the grid state so the screen can watch the scroll position for paging.
 */
@Composable
fun GuessYouLikePanel(
    listState: LazyGridState,
    dramaList: List<DJXDrama> = emptyList(),
    onDramaItemClick: (DJXDrama, Offset, IntSize) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "猜你喜欢",
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(12.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            state = listState,
            contentPadding = PaddingValues(0.dp)
        ) {
            // Items are addressed by position with no key, so each cell's remembered DramaCard
            // state is tied to its index rather than to the drama it shows.
            items(dramaList.size) {
                DramaCard(dramaList[it], onDramaItemClick)
            }
        }
    }

}

/**
 * Entry composable of the detail route. followLoading must already hold a drama on first
 * composition, because dramaBean is force-unwrapped for every section below.
 */
@Composable
fun MovieDetailScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // Reads MainViewModel's current padding values during composition; a null padding becomes 0 dp
    // in the Column below.
    val topPadding = mainViewModel.topPadding.value
    val bottomPadding = mainViewModel.bottomPadding.value
    // Each LiveData yields its initial value until the first emission: null for the drama, and
    // empty lists for recommendations and episode statuses.
    val dramaBean: DJXDrama? by dramaViewModel.followLoading.observeAsState(null)
    val coverImage = dramaBean?.coverImage
    // Recomputed on every recomposition from the current cover URL. It is null when there is no
    // cover, which leaves the background untinted.
    val mainColor = coverImage?.let { extractMainColor(it) }
    val gridState = rememberLazyGridState()
    val dramaList by dramaViewModel.recommendPagedList.observeAsState(emptyList<DJXDrama>())
    val episodeStatusList by dramaViewModel.episodeLoading.observeAsState(emptyList<DJXEpisodeStatus>())
    val onDramaItemClick = rememberDramaEvents(navController, dramaViewModel, mainViewModel)
    // Keyed on Unit, so it runs once when the screen enters composition. It requests episode
    // statuses for the drama held at that moment and resets recommendation paging with a fixed
    // query string. Later drama changes do not rerun it; the episode-selection callback repeats
    // both calls instead.
    LaunchedEffect(Unit) {

        dramaViewModel.requestEpisodeStatusList(dramaBean)
        dramaViewModel.resetPagedList("狄仁杰")
    }
    Box(
        contentAlignment = Alignment.Center, // 居中所有内容
        modifier = Modifier.fillMaxSize()
    ) {
        CoverImgBackground(coverImage, mainColor)
    }
    // Keyed on the grid state, which rememberLazyGridState keeps for the screen's lifetime, so a
    // single collector runs until the screen leaves composition. distinctUntilChanged drops
    // identical layout snapshots, so repeated frames cause no extra checks.
    LaunchedEffect(gridState) {
        // Load the next page once the second-to-last item becomes visible
        snapshotFlow { gridState.layoutInfo }
            .distinctUntilChanged()
            .collect { layoutInfo ->
                val visibleItems = layoutInfo.visibleItemsInfo
                val lastVisibleItem = visibleItems.lastOrNull()
                // An empty grid has no visible items, so nothing loads until the first page is
                // laid out. Very short lists load eagerly: with 1 item the threshold is -1, so
                // index 0 already triggers loadMore.
                if (lastVisibleItem != null) {
                    val lastVisiblePosition = lastVisibleItem.index
                    val totalItemCount = layoutInfo.totalItemsCount
                    Log.d("MovieDetailScreen", "totalItemCount: $totalItemCount")
                    // This fires once the last visible index reaches totalItemsCount - 2.
                    // For example, with 30 items, loadMore runs when index 28 or later is the last
                    // one laid out. It can run again on later layout passes that still end there.
                    if (lastVisiblePosition >= totalItemCount - 2) {
                        Log.d("MovieDetailScreen", "loadMorePagedData: $lastVisiblePosition")
                        dramaViewModel.loadMore()
                    }
                }
            }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 12.dp,
                end = 12.dp,
                top = topPadding?.dp ?: 0.dp,
                bottom = bottomPadding?.dp ?: 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Back arrow with no ripple; tapping it pops the navigation back stack.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back), // 使用矢量资源
            contentDescription = stringResource(R.string.ic_content_description),
            tint = Color.White,
            modifier = Modifier
                .size(28.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    run {
                        navController.popBackStack()
                    }
                }

        )
        Spacer(modifier = Modifier.height(16.dp))
        DramaPanel(dramaBean!!)
        Spacer(modifier = Modifier.height(30.dp))
        DramaDesc(drama = dramaBean!!)
        Spacer(modifier = Modifier.height(36.dp))
        // Switching episodes first requests statuses for the drama, then writes the new one-based
        // number into dramaBean.index in place. It then publishes the same object through
        // setCurDrama and restarts recommendation paging. All four steps operate on one shared
        // object reference, so the status request receives the object whose index is changed right
        // after it.
        ChooseEpisodePanel(dramaBean!!, episodeStatusList) {
            if (dramaBean!!.index != it) {
                dramaViewModel.requestEpisodeStatusList(dramaBean)
                dramaBean!!.index = it
                mainViewModel.setCurDrama(dramaBean)
                dramaViewModel.resetPagedList("狄仁杰")
            }
        }
        Spacer(modifier = Modifier.height(36.dp))

        // 猜你喜欢

        GuessYouLikePanel(gridState, dramaList, onDramaItemClick)

    }
}
