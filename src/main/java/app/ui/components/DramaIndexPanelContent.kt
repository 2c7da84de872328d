/*
 * Builds a drama's episode-index panel as an object invoked like an AnimatedVisibilityScope
 * content lambda. From top to bottom it stacks a small arrow handle, the drama's info row, a row
 * of page sections and a grid of episodes. The three MutableState parameters link the sections and
 * the grid. IndexSections receives the state holders themselves. EpisodeGrid receives only
 * currentPage.value, pageCount.value and dramaList.value, read during composition. Because those
 * reads happen during composition, a change to any of those states recomposes the panel, and the
 * grid then follows the new page.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * The nullable drama and selectedIndex decide which parts appear. Without a drama, the info row is
 * omitted. Without a selectedIndex, both the page sections and the episode grid are omitted. The
 * grid also reads drama.index, so a non-null selectedIndex expects a non-null drama.
 */
class DramaIndexPanelContent(
    val drama: DJXDrama?,
    val viewModel: MainViewModel,
    val navController: NavController,
    val selectedIndex: Int?,
    val pageState: MutableState<Int>,
    val currentPage: MutableState<Int>,
    val pageCount: MutableState<Int>,
    val dramaList: State<List<DJXDrama>>,
    val widget: IDJXWidget,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The height is fixed at 400 + 40 + 48 = 488 dp, and only the top two corners are rounded.
        // The empty detectTapGestures handler claims taps that land inside the panel, so they are
        // not delivered to layers below it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(400.dp + 40.dp + 48.dp)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .clip(RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp))
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) { detectTapGestures { } },
            verticalArrangement = Arrangement.Top,
            // 上下排列
            content = {
                // 标题栏
                Column(
                    modifier =
                        Modifier
                            .padding(8.dp, 4.dp, 8.dp, 0.dp)
                            .fillMaxWidth(),
                    // 设置内边距
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        Row(
                            modifier =
                                Modifier
                                    .width(38.dp)
                                    .height(24.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) { viewModel.toString() },
                            content = {
                                IndexArrowIcon(
                                    width = 38f,
                                    height = 8f,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            },
                        )

                        // 控制该部分高度
                        Spacer(
                            modifier = Modifier.height(0.dp),
                        )

                        // 剧集信息栏
                        drama?.let {
                            // Receives the drama together with the view model and nav controller,
                            // and is shown only when drama is non-null.
                            DramaInfo(
                                drama = it,
                                viewModel = viewModel,
                                navController = navController,
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )

                        // 合集部分
                        selectedIndex?.let {
                            // selectedIndex is passed as count, with itemsPerPage fixed at 36.
                            // This row gets the state holders rather than their values, so it can
                            // both read and write the shared page states.
                            IndexSections(
                                count = it,
                                itemsPerPage = 36,
                                pageState = pageState,
                                currentPage = currentPage,
                                pageCount = pageCount,
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(0.dp),
                        )

                        selectedIndex?.let {
                            // Takes plain values rather than states. For example, if the sections
                            // set currentPage to 2, the panel recomposes and the grid receives 2.
                            // With six columns, 36 episodes would fill six rows. drama!!.index
                            // supplies the current episode.
                            EpisodeGrid(
                                currentPage = currentPage.value,
                                pageCount = pageCount.value,
                                currentEpisode = drama!!.index,
                                columns = 6,
                                dramaList = dramaList.value,
                                onItemClick = { widget.toString() },
                            )
                        }
                    },
                )
            },
        )
    }
}
