/*
 * Holds one composable decoration in the companion object of a class with a private constructor,
 * so callers reach it only as SearchBarTextFieldLambda.DEFAULT_LAMBDA.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SearchBarTextFieldLambda private constructor() {
    public companion object {
        // Decoration for the search field: pads the inner text field and centers it vertically.
        val DEFAULT_LAMBDA: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Calling innerTextField is what places the passed field inside the padded row.
                innerTextField()
            }
        }
    }
}
