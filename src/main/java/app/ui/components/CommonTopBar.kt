/*
 * Draws a fixed-height top bar with a back icon whose click runs PopBackStackAction on the given
 * NavController. When a title is supplied, it also shows the title centred in the width left after
 * the icon.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.PopBackStackAction
import com.mivorio.lwatch.R

@Composable
fun CommonTopBar(title: String?, navController: NavController) {
    // height(56.dp) is applied before padding(12.dp), so the children get 32dp of height, which
    // leaves room for the 24dp icon.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(12.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // remember keeps one interaction source across recompositions; with indication = null, a
        // press shows no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_backspace),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.size(24.dp).clickable(
                interactionSource = interactionSource,
                onClick = PopBackStackAction(navController, 0),
                indication = null
            ),
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )


        // With a null title only the icon is drawn, and no Box is created.
        title?.let {
            // weight(1f) gives the Box only the space after the icon, so the title is centred
            // there and not across the whole bar. On a 360dp bar the inner width is 336dp and the
            // Box is 312dp, so the title's centre sits at 192dp rather than 180dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center

            )
            {
                // The title uses the same onSecondaryContainer colour as the icon tint.
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        }
    }
}
