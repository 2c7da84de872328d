/*
 * Builds a search bar: a back arrow that pops the navigation stack, a pill-shaped text field, and
 * a "search" label that submits. The query string belongs to the caller, and these composables
 * only report changes through onQueryChange, so the text shown changes only when the caller
 * recomposes with a new value. The field uses the hint string as a placeholder value. Gaining
 * focus replaces the hint with an empty query, losing focus with an empty query puts the hint
 * back, and submitting maps the hint to an empty search.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.mivorio.lwatch.R

/**
 * Draws the rounded field with a search icon, an editable line and a clear icon. Every edit, focus
 * swap and clear is sent back through onQueryChange rather than held here.
 */
@Composable
fun SearchRect(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier) {
    val colorSurface = MaterialTheme.colorScheme.surface
    val iconColor = MaterialTheme.colorScheme.onPrimaryContainer
    val textColor = MaterialTheme.colorScheme.onPrimaryContainer
    // The hint text is used as the query value while the field is empty
    val hint = stringResource(R.string.search_tip)
    // The box is 36 dp tall with 4 dp of vertical padding, leaving 28 dp of content height for the
    // 24 dp icons.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(colorSurface, CircleShape)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this inner row all the width left after the clear icon, so long
            // text cannot push the clear icon out of the bar.
            Row(
                modifier = Modifier.fillMaxHeight().weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_search),
                    contentDescription = stringResource(R.string.search_text),
                    modifier = Modifier.size(24.dp),
                    tint = iconColor
                )
                Spacer(Modifier.width(4.dp))
                // Hint text is drawn in a different color than a real query
                val queryColor = if (query == stringResource(R.string.search_tip)) {
                    MaterialTheme.colorScheme.onTertiaryContainer
                } else {
                    textColor
                }
                val textStyle = TextStyle(color = queryColor, fontSize = 16.sp)
                val solidColor = SolidColor(Color.Black)
                // Keying remember on query, hint and onQueryChange rebuilds the handler whenever
                // any of them changes, so it never compares against an old query. For example,
                // focusing while the query equals the hint sends "". Leaving focus with "" sends
                // the hint back, and any other query is left untouched.
                val onFocusChange: (FocusState) -> Unit = remember(query, hint, onQueryChange) {
                    { focusState ->
                        if (focusState.isFocused && query == hint) {
                            onQueryChange("")
                        } else if (!focusState.isFocused && query.isEmpty()) {
                            onQueryChange(hint)
                        }
                    }
                }
                // Typed text goes straight to the caller through onValueChange. singleLine keeps
                // the input on one horizontally scrolling line.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .onFocusChanged(onFocusChange),
                    textStyle = textStyle,
                    singleLine = true,
                    cursorBrush = solidColor,
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            innerTextField()
                        }
                    }
                )
            }
            // Tapping clear sets the query to "", not to the hint. The hint comes back only when
            // the field later loses focus while still empty.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_cancel),
                contentDescription = stringResource(R.string.close_icon_content_description),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onQueryChange("")
                    },
                tint = iconColor
            )
        }
    }
}

/**
 * Lays out the back arrow, the search field stretched to the remaining width, and the submit label
 * in one row. navController is used only to go back.
 */
@Composable
fun TrueSearchBar(
    query: String,
    navController: NavController,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    val hint = stringResource(R.string.search_tip)
    val colorOnPrimaryContainer = MaterialTheme.colorScheme.onPrimaryContainer
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_back_arrow),
            contentDescription = stringResource(R.string.back_icon_description),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    navController.popBackStack()
                },
            tint = Color.Black
        )
        Spacer(Modifier.width(8.dp))
        // The weighted box gives SearchRect the width left over after the arrow, both 8 dp spacers
        // and the label.
        Box(modifier = Modifier.weight(1f)) {
            SearchRect(query, onQueryChange)
        }
        Spacer(Modifier.width(8.dp))
        // The label acts as the submit button. onSearch runs before focus is cleared, so it
        // receives the query from this composition before any hint swap takes place.
        Text(
            text = stringResource(R.string.search_text),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // For example, a query of "cats" is passed through unchanged.
                onSearch(if (query == hint) "" else query)
                // Clearing focus also runs the field's focus handler, which swaps an empty query
                // for the hint. A field showing the hint is searched as an empty query.
                focusManager.clearFocus()
            },
            color = Color.Gray,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
