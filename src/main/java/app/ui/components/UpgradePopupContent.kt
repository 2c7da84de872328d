/*
 * Draws the upgrade prompt as one fixed-height, top-aligned column: the title, a centred message
 * row, then a fixed-size button. All text and the click callback are set once through the
 * constructor, so changing them means building a new instance. Calling the instance with a
 * BoxScope runs the layout with that scope as receiver, so it can sit inside a Box's content.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * Content of the upgrade prompt shown inside `MyPopupWindowForMask`.
 *
 * Shows a [title], a [message] line and a button labelled [buttonLabel] that
 * fires [onConfirm] when clicked.
 */
class UpgradePopupContent(
    private val title: String,
    private val buttonLabel: String,
    private val onConfirm: () -> Unit,
    private val message: String,
) {
    /**
     * Must be called from composition, and it emits the whole prompt on every recomposition.
     */
    @Composable
    operator fun invoke(scope: BoxScope) = with(scope) {
        // The 420dp height is fixed, so any space the content does not fill stays below the
        // button, and content that is taller than that is not given more room.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(420.dp)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ---- Title ----
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color.Black,
                style = MaterialTheme.typography.headlineSmall,
            )

            // This spacer adds to the title's 8dp bottom padding, leaving 16dp between the title
            // and the message.
            Spacer(modifier = Modifier.height(8.dp))

            // ---- Description ----
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The message sits inside 16dp side padding from its column, on top of the outer
                // 8dp, so it has 24dp of inset on each side.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The 8dp end padding is centred along with the text, which shifts the visible
                    // text left by 4dp.
                    Text(
                        text = message,
                        modifier = Modifier.padding(end = 8.dp),
                        color = AppColors.bodyText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // This 32dp gap is the only space between the message block and the 250 by 56dp button
            // below.
            Spacer(modifier = Modifier.height(32.dp))

            // ---- Upgrade Button ----
            NormalButton(
                modifier = Modifier
                    .width(250.dp)
                    .height(56.dp),
                text = buttonLabel,
                style = MaterialTheme.typography.bodyMedium,
                onClick = onConfirm,
            )
        }
    }
}
