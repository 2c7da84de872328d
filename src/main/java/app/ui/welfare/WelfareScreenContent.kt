/*
 * Builds the welfare screen body: a full-size box in the theme's secondaryContainer colour, a
 * background image cropped to full width at the top, and a gradient overlay that hosts
 * WelfareContent. Every value comes from the State and MutableState holders passed in and is read
 * during composition, so a change to any of them recomposes the screen. Clicks flow back out
 * through callbacks that toggle expandedState, start WelfareActionHandler for task 11, pass
 * dialogState to FlagSetterLambda, or navigate to the income list.
 */
package app.ui.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import app.ui.eatsubsidy.WelfareActionHandler
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class WelfareScreenContent(
    private val userState: State<User?>,
    private val listState: LazyListState,
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
    private val expandedState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
    private val screenFlags: Int,
    private val itemsState: State<List<Any>>,
    private val itemsState2: State<List<Any>>,
    private val settingsState: State<WelfareSettings?>,
    private val timesState: State<UserWelfareTimes?>,
    private val coinBalanceState: MutableState<Number>,
    private val rewardCountState: MutableState<Number>,
    private val rewardTimeState: MutableState<Number>,
    private val rewardLimitState: MutableState<Number>,
    private val rewardCoolDownState: MutableState<Number>,
    private val rewardAmountState: MutableState<Number>,
    private val pendingState: MutableState<Any?>
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val colorScheme = MaterialTheme.colorScheme
        // The gradient stays transparent down to y 700 and becomes fully secondaryContainer by y
        // 1000. The top of the image shows through, and its lower part fades into the plain
        // background behind it.
        val background = Brush.verticalGradient(
            listOf(
                Color.Transparent,
                colorScheme.secondaryContainer
            ), 700f, 1000f
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // Drawing order matters here: the coloured box paints first, then the image over it,
            // then the gradient box over the image, and the content last on top.
            Box(
                modifier = Modifier.fillMaxSize().background(colorScheme.secondaryContainer)
            ) {
                Image(
                    painter = painterResource(R.drawable.im_welfare_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                    contentScale = ContentScale.Crop
                )
                Box(
                    modifier = Modifier.fillMaxSize().background(background)
                ) {
                    // The user is read once into a local, so the null check and the value passed
                    // to WelfareContent cannot disagree. While it is null, nothing is drawn over
                    // the background.
                    val currentUser = userState.value
                    if (currentUser != null) {
                        // Each numeric MutableState holds a Number and is narrowed with toLong. A
                        // Double or Float stored there is truncated toward zero, so 2.9 becomes 2.
                        WelfareContent(
                            listState = listState,
                            user = currentUser,
                            appVersionCode = 3000,
                            vipPrivilegeItems = itemsState.value,
                            navController = navController,
                            mainViewModel = mainViewModel,
                            dramaViewModel = dramaViewModel,
                            taskList = itemsState2.value,
                            settings = settingsState.value,
                            userWelfareTimes = timesState.value,
                            initialSignStatus = coinBalanceState.value.toLong(),
                            continuousSignStatus = rewardCountState.value.toLong(),
                            adShowCount = rewardTimeState.value.toLong(),
                            adShowLimit = rewardLimitState.value.toLong(),
                            adCooldown = rewardCoolDownState.value.toLong(),
                            adCompleteValue = rewardAmountState.value.toLong(),
                            onExpandMore = remember(expandedState) {
                                { expandedState.value = !expandedState.value }
                            },
                            onBinding = WelfareActionHandler(
                                task = 11,
                                viewModel = mainViewModel,
                                loadingState = pendingState
                            ),
                            onBindClick = remember(dialogState) {
                                // This callback is remembered against dialogState, so the same
                                // FlagSetterLambda with actionId 2 survives recompositions, and
                                // the expand toggle is kept the same way. The WelfareActionHandler
                                // and NavigateToIncomeList callbacks are instead rebuilt on every
                                // recomposition.
                                FlagSetterLambda(
                                    flagState = dialogState,
                                    actionId = 2
                                )
                            },
                            onFirstClick = NavigateToIncomeList(
                                navController = navController
                            )
                        )
                    }
                }
            }
        }
    }
}
