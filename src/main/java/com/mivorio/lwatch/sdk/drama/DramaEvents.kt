package com.mivorio.lwatch.sdk.drama

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavController
import app.drama.ui2.DramaClickHandler
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/** A tap on a drama card (at the card's position and size) opens that drama's detail page. */
@Composable
fun rememberDramaEvents(
    navController: NavController,
    dramaViewModel: DramaViewModel,
    mainViewModel: MainViewModel,
): (DJXDrama, Offset, IntSize) -> Unit = remember(navController, dramaViewModel) {
    val open = DramaClickHandler(dramaViewModel, navController)
    return@remember { drama, _, _ -> open(drama) }
}

/**
 * A tap on a drama plays it from the episode it is at: the player opens (route player/{x}/{y},
 * growing from the tapped point, x and y in parts of the screen).
 */
fun createOnDramaItemClick(
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    navController: NavController,
): (DJXDrama, Float, Float) -> Unit = { drama, x, y ->
    dramaViewModel.followLoading.value = drama
    dramaViewModel.playIndex.value = drama.index
    mainViewModel.setCurDrama(drama)
    navController.navigate("${Screen.Player.route}/$x/$y")
}

fun dramaClickHandler(navController: NavController, dramaViewModel: DramaViewModel, mainViewModel: MainViewModel) =
    createOnDramaItemClick(mainViewModel, dramaViewModel, navController)

fun createDramaEventHandler(navController: NavController, dramaViewModel: DramaViewModel, mainViewModel: MainViewModel) =
    createOnDramaItemClick(mainViewModel, dramaViewModel, navController)

/** The drama taps of a panel: the same as [rememberDramaEvents]. */
@Composable
fun registerDramaEvents(navController: NavController, dramaViewModel: DramaViewModel, mainViewModel: MainViewModel) =
    rememberDramaEvents(navController, dramaViewModel, mainViewModel)

/** The lists' play button: the drama plays from the episode given (as PlayGroundActions' kind 0 does). */
fun NavController.playDramaEvent(dramaViewModel: DramaViewModel, mainViewModel: MainViewModel): (DJXDrama, Int, android.content.Context) -> Unit =
    { drama, index, _ -> drama.index = index; dramaClickHandler(this, dramaViewModel, mainViewModel)(drama, 0f, 0f) }
