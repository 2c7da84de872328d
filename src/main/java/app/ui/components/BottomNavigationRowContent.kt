/*
 * Draws one bottom-navigation tab per entry in screens, each with an equal share of the row's
 * width. A tab counts as selected when its route equals selectedRoute. Selection picks the "on"
 * icon and tints the icon and label red; otherwise they use the theme's onPrimaryContainer colour.
 * A tap launches a coroutine on navigator that calls componentsLaunchBlock with navController and
 * that tab's screen. Icon and label are found by comparing the screen with five Screen instances,
 * and any other screen gets the home icons and an empty label.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.modifier.iconSize
import com.mivorio.lwatch.R
import com.mivorio.lwatch.navigation.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * invoke must be called with the RowScope of the enclosing row, because the per-tab weight is only
 * available through that receiver.
 */
class BottomNavigationRowContent(
    val screens: List<Screen>,
    val selectedRoute: String,
    val iconSize: Float?,
    val navigator: CoroutineScope,
    val navController: NavHostController,
) : Lambda<Unit>(3), @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        BottomNav: RowScope,
    ) {
        // Tabs appear in the order of screens, and an empty list draws nothing. Selection is a
        // plain string match, so two screens with the same route would both show as selected.
        screens.forEach { screen ->
            val selected = selectedRoute == screen.route

            // weight(1f) for every tab splits the row width evenly, e.g. five tabs on a 360.dp row
            // get 72.dp each before padding.
            val baseModifier = with(BottomNav) {
                Modifier.weight(1f)
            }

            // A non-null iconSize becomes the tab's bottom padding in dp, e.g. 12f gives 12.dp,
            // and null gives 8.dp; the icon's own modifier is always built with size 24, not with
            // this value.
            val bottomPadding = (iconSize?.dp ?: 8.dp)

            // Padding comes before height, so 56.dp is the inner height and the tab's full height
            // adds the padding, e.g. 8 + 56 + 8 = 72.dp when iconSize is null; the width loses
            // 4.dp on each side.
            val modifier = baseModifier
                .padding(
                    start = 4.dp,
                    end = 4.dp,
                    top = 8.dp,
                    bottom = bottomPadding,
                )
                .fillMaxWidth()
                .height(56.dp)

            // What UiActionLambda's kind 6 does: open the tab's screen.
            val onClick: () -> Unit = { navigator.launch { componentsLaunchBlock(navController, screen) } }

            // pointerInput is applied after the padding in the chain, so the tap area is the 56.dp
            // inner box and not the padding around it; the handler is built from onClick.
            Column(
                modifier = modifier.pointerInput(
                    Unit,
                    TapGestureCoroutine2(onClick),
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each known screen maps to an on/off drawable pair chosen by selected, and a
                // screen outside the five reuses the home pair.
                val iconResId: Painter = if (screen == Screen.Home.instance) {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_home_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_home_off_2)
                    }
                } else if (screen == Screen.RecommendList.instance) {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_kind_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_kind_off_2)
                    }
                } else if (screen == Screen.CollectList.instance) {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_cart_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_cart_off_2)
                    }
                } else if (screen == Screen.Welfare.instance) {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_vip_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_vip_off_2)
                    }
                } else if (screen == Screen.Profile.instance) {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_me_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_me_off_2)
                    }
                } else {
                    if (selected) {
                        painterResource(R.drawable.ic_nav_home_on_2)
                    } else {
                        painterResource(R.drawable.ic_nav_home_off_2)
                    }
                }

                val modifier3 = iconSize(
                    size = 24,
                    modifier = Modifier,
                )
                // The icon and the label below follow the same colour rule, so they always change
                // colour together when selection changes.
                val filter = ColorFilter.tint(
                    if (selected) {
                        Color.Red
                    } else {
                        MaterialTheme.colorScheme.onPrimaryContainer
                    },
                )

                // contentDescription is null, so the Text under the icon is the only description
                // of the tab.
                Image(
                    painter = iconResId,
                    contentDescription = null,
                    modifier = modifier3,
                    colorFilter = filter,
                )

                // Labels are matched in the same screen order as the icons; an unmatched screen
                // gets an empty string, so its tab shows no label text.
                val t1: String = if (screen == Screen.Home.instance) {
                    stringResource(R.string.global_nav_label_1)
                } else if (screen == Screen.RecommendList.instance) {
                    stringResource(R.string.global_nav_label_2)
                } else if (screen == Screen.CollectList.instance) {
                    stringResource(R.string.global_nav_label_3)
                } else if (screen == Screen.Welfare.instance) {
                    stringResource(R.string.global_nav_label_4)
                } else if (screen == Screen.Profile.instance) {
                    stringResource(R.string.global_nav_label_5)
                } else {
                    ""
                }

                val fontSize = 10.sp

                val color = if (selected) {
                    Color.Red
                } else {
                    MaterialTheme.colorScheme.onPrimaryContainer
                }

                Text(
                    text = t1,
                    color = color,
                    fontSize = fontSize,
                )
            }
        }
    }
}
