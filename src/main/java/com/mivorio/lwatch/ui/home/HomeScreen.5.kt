package com.mivorio.lwatch.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.ui.theme.Brand4
import com.mivorio.lwatch.ui.theme.Brand8
import com.mivorio.lwatch.ui.theme.Fill1Light
import com.mivorio.lwatch.viewmodel.DramaViewModel
import kotlinx.coroutines.launch

@Composable
fun CategoryItemForCollapsed(
    category: String,
    currCate: String,
    dramaViewModel: DramaViewModel,
    onCategoryClick: (String) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    val backgroundColor =
        if (isDarkTheme) Fill1Light else MaterialTheme.colorScheme.secondaryContainer

    // Only the selected chip gets a brand colour, Brand4 in dark theme and Brand8 in light.
    val textColor =
        if (isDarkTheme) if (currCate == category) Brand4 else MaterialTheme.colorScheme.onPrimaryContainer
        else if (currCate == category) Brand8 else MaterialTheme.colorScheme.onPrimaryContainer

    // Remembered so the click handler keeps one interaction source across recompositions.
    // indication = null draws no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(vertical = 8.dp)
            .clickable(indication = null, interactionSource = interactionSource) {
                // A tap on the chip that is already selected is ignored, so onCategoryClick fires
                // only when the category actually changes.
                if (currCate != category) {
                    onCategoryClick(category)
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = category,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = textColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun TopRecommendDramaList(
    dramas: List<DJXDrama>,
    currentScaleIndex: MutableState<Int?>,
    onClick: (DJXDrama, x: Float, y: Float) -> Unit
) {
    val listState = rememberLazyListState()
    val currentIndex = listState.firstVisibleItemIndex
    val coroutineScope = rememberCoroutineScope()

    // A new dramas list instance triggers a 500 ms fade. Both faded rows share the same listState.
    androidx.compose.animation.Crossfade(
        targetState = dramas,
        animationSpec = androidx.compose.animation.core.tween(durationMillis = 500)
    ) { loops ->
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 36.dp),
            state = listState,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                topRecommendDramaListItems(
                    loops, listState, currentScaleIndex, onClick
                )
            }
        )
    }

    // Keyed on listState, so this runs once per remembered list state. The work is launched in the
    // composable's remembered scope, so it lives as long as TopRecommendDramaList stays in
    // composition.
    LaunchedEffect(listState) {
        coroutineScope.launch {
            topRecommendDramaListEffect(listState)
        }
    }
}
