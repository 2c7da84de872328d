/*
 * Draws a Material checkbox on its own clipped background, which switches between checkedColor and
 * uncheckedColor by the checked flag. The checkbox's own colors are made transparent, so only that
 * background and a white checkmark show. The caller owns the checked state and must update it from
 * onCheckedChange.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun YcCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    size: Dp,
    shape: Shape,
    checkedColor: Color,
    uncheckedColor: Color
) {
    // Padding comes after background, so the colored area keeps the full size and the 2dp only
    // insets the checkbox inside it.
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(if (checked) checkedColor else uncheckedColor).padding(2.dp)
    ) {
        // Transparent checked and unchecked colors hide the Material box, leaving the outer
        // background as the only visible sign of state.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .size(size)
                .clip(shape),
            colors = CheckboxDefaults.colors(
                checkedColor = Color.Transparent,
                uncheckedColor = Color.Transparent,
                checkmarkColor = Color.White,
            )
        )
    }
}
