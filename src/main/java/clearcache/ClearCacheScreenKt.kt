/*
 * Shows a storage cleanup screen. It measures the device's data partition and two app directories,
 * draws their shares, and lets the user delete those directories. ClearCacheScreen holds the sizes
 * as Compose state and fills them in a LaunchedEffect on the IO dispatcher. It passes them to
 * StorageInfoSection, which shows text, a percent and StorageProgressBar, and to
 * ClearableCacheSection, which shows a size and a Clear button. directorySize and
 * deleteRecursively walk a file tree depth first, and totalStorageMb and usedStorageMb read the
 * data partition through StatFs. After deleting, the Clear path measures again, so the shown sizes
 * follow what is left on disk.
 */
package clearcache

import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.TopBar
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

@Composable
fun ClearCacheScreen(
    navController: NavHostController,
mainViewModel: MainViewModel
){


    // A null banner height gives 0 dp of padding at the top, and likewise at the bottom, so the
    // content column is inset only by banners that report a height.
    val topBannerHeight by mainViewModel.topBannerHeight
    val bottomBannerHeight by mainViewModel.bottomBannerHeight

    val context = LocalContext.current
    // On the first composition this runs StatFs on the calling thread and starts as the total
    // size, not the used size. The LaunchedEffect then replaces it with usedStorageMb.
    var usedStorage by remember { mutableStateOf(totalStorageMb(context)) }
    // The sizes below are in MB and start at 0. Until the effect finishes, the cards show 0 and
    // the progress bars stay empty.
    var mediaSize by remember { mutableStateOf(0.0) }
    var cacheSize by remember { mutableStateOf(0.0) }
    var totalstorage by remember { mutableStateOf(0.0) }
    // Each new size glides to its target over one second, so a jump from 0 to 2048 MB or back to 0
    // after clearing is animated.
    val animatedMediaSize = animateFloatAsState(
        targetValue = mediaSize.toFloat(),
        animationSpec = tween(durationMillis = 1000),
    )

    val animatedTotalSize = animateFloatAsState(
        targetValue = totalstorage.toFloat(),
        animationSpec = tween(durationMillis = 1000),
    )
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the storage queries and directory walks run once when the screen enters
    // composition, not on every recomposition. They run on the IO dispatcher, off the main thread.
    LaunchedEffect(Unit) {
        // 加载存储占用数据
        totalstorage = withContext(Dispatchers.IO) { totalStorageMb(context) }
        usedStorage = withContext(Dispatchers.IO) { usedStorageMb(context) }
        // directorySize returns bytes, and dividing twice by 1024 gives MB. For example, 3,145,728
        // bytes becomes 3.0.
        mediaSize = withContext(Dispatchers.IO) { directorySize(File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "")) } / 1024 / 1024
        cacheSize = withContext(Dispatchers.IO) { directorySize(File(context.cacheDir.path)) } / 1024 / 1024
    }

    val gradientBrush = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer),
        startY = 0f,
        endY = 800f
    )

    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // 背景图片，对齐顶部，渐变出现
            Image(
                painter = painterResource(R.drawable.bg_clear_cache_top),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = gradientBrush)
        ) {}


        // 内容列
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = topBannerHeight?.dp ?: 0.dp,
                    end = 0.dp,
                    bottom = bottomBannerHeight?.dp ?: 0.dp
                ),
            verticalArrangement = Arrangement.Top
        ) {



            TopBar(
                title = stringResource(R.string.cache_clear),
                navController = navController
            )


            //存储区域
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = {
                    // 展示存储目前容量占比
                    item {
                        // The media directory size goes in as cacheSpace, and the arguments are
                        // already animated values. The shown text and percent therefore follow the
                        // one-second tweens.
                        StorageInfoSection(animatedTotalSize.value.toDouble(),usedStorage,animatedMediaSize.value.toDouble())
                    }

                    item {
                        // 可清理内存
                        ClearableCacheSection(cacheSize){ scope.launch(Dispatchers.Main) {

                            // 递归删除缓存目录文件 (on the IO dispatcher; the sizes are measured again after)
                            if(cacheSize>=100) {
                                // This is reached only when the cache is at least 100 MB. At 99.9
                                // MB nothing is deleted and no toast appears. The delete runs on
                                // IO, and the result is reported back on Main.
                                if (withContext(Dispatchers.IO) { deleteRecursively(File(context.cacheDir.path)) }) {
                                    context.showToast("Delete cache  Successful")
                                } else {
                                    context.showToast("Delete cache  Error")
                                }
                                // deleteRecursively also removes the cache directory itself. A
                                // missing path is not a directory, and its length() is 0, so a
                                // full success measures 0 MB. A partial failure leaves the
                                // remaining bytes counted.
                                cacheSize = withContext(Dispatchers.IO) { directorySize(File(context.cacheDir.path)) } / 1024 / 1024
                            }
                            // The media directory gets its own 100 MB threshold, checked after the
                            // cache branch. A single click can clear either directory, both, or
                            // neither.
                            if(mediaSize>=100){
                                if (withContext(Dispatchers.IO) { deleteRecursively(File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),"")) }) {
                                    context.showToast("Delete Media cache  Successful")
                                } else {
                                    context.showToast("Delete Media cache  Error")
                                }
                                // Measuring again updates mediaSize. Through animatedMediaSize,
                                // this moves both the text and the bar in StorageInfoSection.
                                mediaSize = withContext(Dispatchers.IO) { directorySize(File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "")) } / 1024 / 1024
                            }
                        } }
                    }
                }
            )
        }
    }

}


/**
 * The caller passes cacheSize into the parameter named mediaSize. The card shows that value as MB
 * with two decimals, animated over one second, and hands the click straight to the Button.
 */
@Composable
fun ClearableCacheSection(
    mediaSize: Double,
    onClick: () -> Unit
) {
    val animatedCacheSizeMb = animateFloatAsState(
        targetValue = mediaSize.toFloat(),
        animationSpec = tween(durationMillis = 1000)
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Clear Cache",
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The value is formatted on each animation frame, so a drop from 250 to 0 MB
                    // counts down through values such as 124.37 MB.
                    Text(
                        text = "${"%.2f".format(animatedCacheSizeMb.value)} MB",
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                Button(
                    onClick = onClick,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF04BD96)),
                    modifier = Modifier.width(120.dp),
                    content = {
                        Text(text = "Clear", color = Color.Black)
                    }
                )
            }
        }
    )
}

/**
 * All inputs are in MB. cacheSpace is the media directory size passed by ClearCacheScreen, and the
 * percent shown is that size relative to totalSpace.
 */
@Composable
fun StorageInfoSection(
    totalSpace: Double,   // 总空间（MB）
    usedSpace: Double,   // 已用空间（MB）
    cacheSpace: Double
) {
    // This is the media directory's share of total storage, as a percent. 2048 MB of 65536 MB
    // gives 3.125, shown as "3 %". While the total is still 0 on the first frames, the share is 0.
    val progressTotal = if (totalSpace > 0) 100 * (cacheSpace.toFloat() / totalSpace) else 0.0

    animateFloatAsState(
        targetValue = usedSpace.toFloat(),
        animationSpec = tween(durationMillis = 1000)
    )
    // cacheSpace is already animated by the caller, and this tween animates it again toward each
    // new frame's value.
    val animatedCacheSizeMb = animateFloatAsState(
        targetValue = cacheSpace.toFloat(),
        animationSpec = tween(durationMillis = 1000)
    )
    val animatedProgress = animateFloatAsState(
        targetValue = progressTotal.toFloat(),
        animationSpec = tween(durationMillis = 1000)
    )

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 左侧文字及进度条（垂直排列）
                Column(
                    modifier = Modifier
                        .weight(1f) // 让左边区域占用剩余空间
                        .padding(end = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp),
                   text = "${"%.0f".format(animatedCacheSizeMb.value)}/${"%.0f".format(totalSpace)}MB",
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .padding(vertical = 8.dp)
                    ) {
                        // The bar gets the raw MB values and computes its own fractions, so
                        // usedSpace affects only the bar and none of the text.
                        StorageProgressBar(
                            totalSpace = totalSpace,
                            usedSpace = usedSpace,
                            cacheSpace = cacheSpace,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The percent is rounded to a whole number, so 0.4 shows as 0 %.
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp),
                    text = "${"%.0f".format(animatedProgress.value)} %",
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    )
}


@Composable
fun StorageProgressBar(
    totalSpace: Double,
    usedSpace: Double,
    cacheSpace: Double,
    modifier: Modifier = Modifier
) {
    // 动画处理 (a total of 0, as on the first frames, gives empty bars)
    val animatedUsed = animateFloatAsState(targetValue = if (totalSpace > 0) (usedSpace / totalSpace).toFloat() else 0f)
    val animatedCache = animateFloatAsState(targetValue = if (totalSpace > 0) (cacheSpace / totalSpace).toFloat() else 0f)

    // The keys are the State objects, which stay the same across recompositions, so the lambda is
    // built once. It reads .value inside the draw scope, so animation frames only redraw and do
    // not recompose.
    val onDrawFun: DrawScope.() -> Unit = remember(animatedUsed, animatedCache) {
        // The layers are painted in order: a full-width background, then the used width, then the
        // cache width from the left edge, then the used width again on top. The light orange band
        // is visible only where the cache fraction exceeds the used fraction.
        val invoke: DrawScope.() -> Unit = {
            val canvasWidth = size.width
            val canvasHeight = size.height

            val usedWidth = canvasWidth * animatedUsed.value
            val cacheWidth = canvasWidth * animatedCache.value

            // 背景（砖红色）
            drawRect(
                color = Color(0xFFD84315),
                size = Size(canvasWidth, canvasHeight)
            )

            // 已使用空间（更深的砖红色）
            drawRect(
                color = Color(0xFFB71C1C),
                size = Size(usedWidth, canvasHeight)
            )

            // 缓存（浅橙色）
            drawRect(
                color = Color(0xFFFFCC80),
                topLeft = Offset(0f, 0f),
                size = Size(cacheWidth, canvasHeight)
            )

            // 重新绘制已使用部分在最上层（确保覆盖缓存）
            drawRect(
                color = Color(0xFFB71C1C),
                size = Size(usedWidth, canvasHeight)
            )
        }
        invoke
    }

    // The Canvas takes the size given by the caller's modifier. Here it fills a 20 dp box with 8
    // dp vertical padding.
    Canvas(modifier = modifier, onDraw = onDrawFun)
}

/**
 * 递归删除缓存目录中的所有文件和子目录
 */
fun deleteRecursively(fileOrDirectory: File?): Boolean {
    // Children are deleted before the directory itself, because File.delete fails on a non-empty
    // directory.
    if (fileOrDirectory != null && fileOrDirectory.isDirectory) {
        // If list() returns null, no children are visited. The later delete of a non-empty
        // directory then returns false.
        fileOrDirectory.list()?.forEach { child ->
            val success = deleteRecursively(File(fileOrDirectory, child))
            // The first failing child stops the walk. Later siblings and every parent directory
            // are left in place, and false propagates up to the caller.
            if (!success) return false
        }
    }
    // 删除自身
    return fileOrDirectory!!.delete()
}
/**
 * 获取目录大小（单位：字节）
 */
fun directorySize(dir: File): Double {
    var size = 0.toDouble()
    // Files add their length in bytes, and directories add the sum of their entries at any depth.
    // For example, a directory holding 1,048,576 and 524,288 bytes totals 1,572,864, which is 1.5
    // MB after the caller divides.
    if (dir.isDirectory) {
        // A null listFiles() adds nothing, so an unreadable directory counts as 0 bytes.
        dir.listFiles()?.forEach { file ->
            size += directorySize(file)  // 递归子目录和文件
        }
    } else {
        // A path that does not exist is not a directory, and its length() is 0. After a delete,
        // this yields 0.
        size += dir.length().toDouble()
    }
    return size
}

fun totalStorageMb(context: Context): Double {
    val stat = StatFs(Environment.getDataDirectory().absolutePath)
    // This multiplies the block size by the block count as Long. For example, 4096-byte blocks
    // times 16,777,216 blocks gives 68,719,476,736 bytes, which is 65536 MB.
    val bytesTotal = stat.blockSizeLong * stat.blockCountLong
    return bytesTotal / (1024.0 * 1024.0)
}

fun usedStorageMb(context: Context): Double {
    val stat = StatFs(Environment.getDataDirectory().absolutePath)
    val bytesTotal = stat.blockSizeLong * stat.blockCountLong
    // Available blocks are the ones free to apps. With 4,194,304 of them at 4096 bytes, 16384 MB
    // is free, and the used size in the example is 49152 MB.
    val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
    val bytesUsed = bytesTotal - bytesAvailable
    // Used space is the total minus the available space, so any blocks the system reserves from
    // apps count as used.
    return bytesUsed / (1024.0 * 1024.0)
}
