package com.mivorio.lwatch.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.SearchBar as ComponentSearchBar
import com.mivorio.lwatch.viewmodel.DramaViewModel

/**
 * Search starts only from a tap. The inner bar gets an empty callback, so onSearch always receives
 * the query passed in here, unchanged.
 */
@Composable
fun SearchBar(isTransparent:Boolean,query:String,onSearch:(String) -> Unit) {
    var color = MaterialTheme.colorScheme.onPrimaryContainer
    if (isTransparent) color = Color.White
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole bar is a tap target that opens the search with the current query.
        ComponentSearchBar(query, isTransparent, { },
            Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSearch(query) }
        )
    }
}


@Composable
fun CategoryList(
    categories: List<String>,currCate:String,dramaViewModel: DramaViewModel,onCategoryClick: (String) -> Unit) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        // Items carry no key, so they are tracked by position and duplicate names each get their
        // own entry.
        items(categories) { category ->
            CategoryItem(
                category = category, currCate = currCate,
                onCategoryClick = onCategoryClick
            )
        }
    }
}
@Composable
fun CategoryItem( category: String, currCate:String, onCategoryClick: (String) -> Unit) {

    // Setting indication to null drops the tap ripple. The remembered interaction source stays the
    // same for this item across recompositions.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Tapping the category that is already current does nothing, so onCategoryClick
                // fires only when the selection changes.
                if (currCate != category) {
                    onCategoryClick(category)
                }
            }
    ) {
        Text(
            text = category,
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White,
        )
    }
}
