/*
 * Renders a 400dp-tall popup body with a bold title, a coin image above the coin count and its
 * label, and a button that pulses in size without end. The parameters flow one way: title, coins
 * and buttonText only become text, and onClick is handed to NormalButton inside a remembered
 * wrapper. The only state is the infinite transition that drives the button's scale, and it starts
 * again whenever the composable re-enters composition.
 */
package app.ui.components

import app.ui.theme.AppColors
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R

/**
 * Coins is shown through toString, so a negative count appears with a minus sign and no grouping
 * separators.
 */
@Composable
internal fun CoinPopupContent(
    title: String,
    buttonText: String,
    coins: Int,
    onClick: () -> Unit
) {
        // The fixed height and Top arrangement stack everything from the top, so any unused height
        // stays empty below the button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                color = Color.Black,
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Bold,
                )
            )
            // This spacer adds to the title's 8dp bottom padding, leaving 24dp between the title
            // and the coin block.
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The null contentDescription makes the image decorative, so accessibility
                // services read the numeric count instead.
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    contentScale = ContentScale.Fit
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Both texts use alignByBaseline so their baselines line up even though
                    // headlineSmall and labelMedium differ in size. Without it, the Row would
                    // align the two texts by their tops.
                    Text(
                        text = coins.toString(),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .alignByBaseline(),
                        color = AppColors.coinColor,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Text(
                        text = "金币",
                        modifier = Modifier
                            .alignByBaseline(),
                        color = AppColors.coinColor,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Spacer(modifier = Modifier.size(16.dp))
            val infiniteTransition = rememberInfiniteTransition()
            // The scale runs linearly from 1.0 to 1.1 in 500ms and back again, so one full pulse
            // takes 1000ms. At peak, the 250dp button draws about 275dp wide.
            val scale by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 1.1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(500, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )
            // The scale modifier affects only drawing, so the pulsing button never shifts or
            // resizes its neighbours in the layout.
            NormalButton(
                modifier = Modifier
                    .width(width = 250.dp)
                    .height(46.dp)
                    .scale(scale),
                text = buttonText,
                textStyle = MaterialTheme.typography.bodyMedium,
                onClick = remember(onClick) { { onClick() } }
            )
        }
    }
