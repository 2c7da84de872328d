/*
 * Builds the withdrawal progress screen in Compose from data observed on the shared view model.
 * WithdrawProgressScreen puts a cropped background image under a vertical gradient and pads its
 * content by the view model's top and bottom insets. It then stacks a top bar over a rounded
 * LazyColumn of three items. The observed State goes to the amount and timeline items, and its
 * current value goes to TransactionDetailsView, which lays out label/value rows through
 * InfoItemView. TimelineItemView draws one step of a progress timeline: a checked green disc when
 * completed, or a grey dot with a trailing line when not.
 */
package app.ui.withdrawprogress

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.TopBar
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// 信息项 Composable
@Composable
fun InfoItemView(label: String, value: String) {
    // The label keeps a fixed 80dp column so values line up across rows; the weighted value takes
    // all remaining width, so SpaceBetween has no leftover space to spread.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            modifier = Modifier.width(80.dp),
            text = label,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            modifier = Modifier.weight(1f),
            text = value,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

// 时间轴项 Composable
@Composable
fun TimelineItemView(
    title: String,
    time: LocalDateTime?,
    completed: Boolean
) {
    // A null time gives an empty string rather than dropping the Text, so the second text line is
    // still laid out under the title.
    val timeText = time?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) ?: ""
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // 左侧时间线和圆点
        Column(
            modifier = Modifier.padding(0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Completed steps get a 28dp green disc, whose 14dp radius fills the canvas, with a
            // 16dp white check centred over it by the Box.
            if (completed) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .padding(vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Canvas(modifier = Modifier.size(28.dp)) {
                        drawCircle(
                            color = Color.Green,
                            radius = 14.dp.toPx(),
                            center = center
                        )
                    }
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
            } else {
                // Pending steps draw a 12dp grey dot inside the same 28dp box, so the marker
                // column keeps one width in both states and titles stay aligned.
                Box(
                    modifier = Modifier
                        .size(28.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Canvas(modifier = Modifier.size(12.dp)) {
                        drawCircle(
                            color = Color.LightGray,
                            radius = 6.dp.toPx(),
                            center = center
                        )
                    }
                }
            }
            // Only pending steps draw the 2dp by 48dp grey connector under their dot; completed
            // steps end at the disc.
            if (!completed) {
                Canvas(modifier = Modifier
                    .width(2.dp)
                    .height(48.dp)) {
                    drawRect(
                        color = Color.LightGray,
                        topLeft = Offset(0f, 0f),
                        size = Size(width = 2.dp.toPx(), height = 48.dp.toPx())
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // 右侧内容
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            // Title colour marks the state: onPrimaryContainer when completed, the muted
            // onTertiaryContainer otherwise, while the time line is always muted.
            Text(
                text = title,
                color = if (completed) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = timeText,
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

// 交易详情 Composable
@Composable
fun TransactionDetailsView(transaction: WithdrawInfoResponse?) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {

        // A null transaction or amount leaves the row empty after the "¥".
        InfoItemView(label = "提现金额", value = "¥${transaction?.amount ?: ""}")
        // Falls back to an empty value when either the transaction or its createTime is null.
        InfoItemView(
            label = "申请时间",
            value = transaction?.createTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) ?: ""
        )
        // The arrival-time row is left out entirely until transDate is present, unlike the other
        // rows, which stay visible with empty values.
        transaction?.transDate?.let {
            InfoItemView(
                label = "到账时间",
                value = it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) ?: ""
            )
        }
        // The destination is a fixed label and is not read from the transaction.
        InfoItemView(label = "提现到", value = "支付宝")
        // Same as the amount: a missing order id leaves the row empty.
        InfoItemView(label = "提现单号", value = "${transaction?.orderId ?: ""}")

    }
}

@Composable
fun WithdrawProgressScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Insets are read from the view model's values on each composition; a null inset becomes zero
    // padding further down.
    val topInset = mainViewModel.topInset.value
    val bottomInset = mainViewModel.bottomInset.value
    val context = LocalContext.current
    // Holds null until the LiveData emits, so the first frame renders the detail rows empty; each
    // later emission recomposes the screen with the new response.
    val dataList = mainViewModel.startDataLiveData.observeAsState(null)

    // Gradient in pixels: transparent at y = 0 and fully secondaryContainer by y = 800, so the top
    // of the background image fades into the container colour and everything below 800px is solid.
    val gradient = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer),
        startY = 0f, // 起始 Y 坐标
        endY = 800f
    )
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)) {
            // Pinned to the top and cropped to the full width; the outer box's secondaryContainer
            // background shows wherever the image ends.
            Image(
                painter = painterResource(id = R.drawable.home_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop,
            )
            Box(modifier = Modifier.fillMaxSize()
                .background(brush = gradient)) {

                // Inset values are taken directly as dp, e.g. a topInset of 24f gives 24.dp of top
                // padding on top of the fixed 16dp side padding.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = (topInset ?: 0f).dp, bottom = (bottomInset ?: 0f).dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    TopBar(title = stringResource(R.string.title_withdraw_progress), navController = navController)
                    // The card is clipped before its background is drawn, so the 8dp rounded
                    // corners apply to the background, and the inner 8dp padding comes after both.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colorScheme.background)
                            .padding(horizontal = 8.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        // The amount, the timeline (it polls while the withdrawal is under way), then the details.
                        item { WithdrawAmountItem(dataList)(this) }
                        // Unlike the amount item, this one also receives the view model alongside
                        // the observed state.
                        item { WithdrawDetailItems(dataList, mainViewModel)(this) }
                        // Receives the current value rather than the State, so it only updates
                        // through this screen recomposing when the LiveData emits.
                        item { TransactionDetailsView(dataList.value) }
                    }
                }
            }
        }
    }




}
