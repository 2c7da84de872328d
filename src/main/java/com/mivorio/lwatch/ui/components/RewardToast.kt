/*
 * Draws a centered overlay card announcing a coin reward. A full-screen box centers a 100dp
 * rounded, translucent square. Inside it, a column stacks a coin image above a row showing "+N"
 * and a unit label. The reward integer is only interpolated into text, so 0 shows as "+0".
 */
package com.mivorio.lwatch.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.theme.orange5
import com.mivorio.lwatch.ui.theme.text1Light

@Composable
fun RewardToast(reward: Int) {
    // fillMaxSize makes this box span its parent, so Center places the card in the middle of
    // whatever space the caller provides.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // clip precedes background so the fill, the text color at 80% alpha, follows the 10dp
        // rounded corners; in the reverse order the fill would paint square corners.
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(100.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(color = text1Light.copy(0.8f)),
            contentAlignment = Alignment.Center
        ) {
            // Vertical budget: 12dp top padding plus a 48dp image plus an 8dp spacer is 68dp,
            // leaving 20dp above the 12dp bottom padding for the text row in the 100dp card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription makes accessibility services skip the image; the
                // amount text carries the meaning.
                Image(
                    painter = painterResource(R.drawable.coin),
                    modifier = Modifier.size(48.dp),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // alignByBaseline on both texts lines up their baselines, overriding the row's
                    // Top alignment for them. The 4dp end padding separates the number from the
                    // unit label.
                    Text(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .alignByBaseline(),
                        text = "+$reward",
                        color = orange5,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = "金币", color = orange5,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RewardToastPreview() {
    // With 100, the card reads "+100" followed by the unit label.
    RewardToast(100)
}
