/*
 * Shows a reward notice centered in whatever space it is given. The notice is a fixed 100dp
 * rounded, translucent tile with a coin icon and, below it, the awarded amount and a fixed label.
 * It holds no state and starts no timer, so the caller decides when it appears and disappears by
 * including or dropping this composable.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R
import app.ui.common.VerticalSpace
import app.ui.theme.RewardTextColor
import app.ui.theme.ToastBackgroundColor

@Composable
fun RewardToast(
    amount: Int,
) {
    // The outer box fills all available space only so the tile can be centered; it draws nothing
    // itself.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The tile's size is fixed, so a long amount must fit in about 100dp of width. Clip is
        // applied before background so the 0.8-alpha fill takes the rounded shape.
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(ToastBackgroundColor.copy(0.8f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null content description means screen readers skip the icon, while the text
                // beside it still gives the reward.
                Image(
                    painterResource(R.drawable.app_ic_coins),
                    modifier = Modifier.size(48.dp),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
                // Adds an 8-unit gap between the icon and the amount row.
                VerticalSpace(8, Modifier)
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The amount gets a leading plus sign, so an amount of 5 reads "+5". Both
                    // texts align by baseline so the number and label share one text line.
                    Text(
                        "+$amount", Modifier
                            .padding(end = 4.dp)
                            .alignByBaseline(),
                        color = RewardTextColor,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        "金币", Modifier.alignByBaseline(),
                        color = RewardTextColor,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}
