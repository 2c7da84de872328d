package app.modifier

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A square icon of size dp. */
fun iconSize(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)
