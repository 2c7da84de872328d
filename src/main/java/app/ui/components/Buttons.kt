package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.theme.AppColors

private val ButtonShape = RoundedCornerShape(50)
private val ButtonPadding = PaddingValues(horizontal = 12.dp)

/** The app's main button: white label on the accent colour. */
@Composable
fun NormalButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    textStyle: TextStyle = style,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick, modifier = modifier, shape = ButtonShape, contentPadding = ButtonPadding,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent)
    ) { NormalButtonContent(text, textStyle) }
}

/** NormalButton's shape in grey, with no action. */
@Composable
fun NormalButtonDisable(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle? = null
) {
    Button(
        onClick = {}, enabled = false, modifier = modifier, shape = ButtonShape, contentPadding = ButtonPadding,
        colors = ButtonDefaults.buttonColors(disabledContainerColor = AppColors.inactiveColor),
        content = NormalButtonDisableLambda(text, textStyle ?: MaterialTheme.typography.bodyMedium, 0).content
    )
}

/** Outlined in the accent colour: the second choice beside a NormalButton. */
@Composable
fun NormalButtonSecondary(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    textStyle: TextStyle = style,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick, modifier = modifier, shape = ButtonShape, contentPadding = ButtonPadding,
        border = BorderStroke(1.dp, AppColors.accent)
    ) { Text(text = text, color = AppColors.accent, style = textStyle) }
}

/** A flat button with its label in the accent colour. */
@Composable
fun TextButtonPrimary(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier, contentPadding = ButtonPadding) {
        Text(text = text, color = AppColors.accent, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A text button in the secondary (muted) colour, for the lesser choice. */
@Composable
fun TextButtonSecondary(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier, contentPadding = ButtonPadding) {
        Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A button filled with a left-to-right gradient from color1 to color2. */
@Composable
fun ColorButton(
    modifier: Modifier = Modifier,
    text: String,
    color1: Color,
    color2: Color,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.clip(ButtonShape).background(Brush.horizontalGradient(listOf(color1, color2)))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { Text(text = text, color = Color.White, style = style) }
}

/** The top bar of the secondary screens: back arrow and a centred title. */
@Composable
fun TopBar(title: String?, navController: NavController) = CommonTopBar(title, navController)
