package app.ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A gap of [height] dp in a column. */
@Composable
fun VerticalSpace(height: Int, modifier: Modifier) = Spacer(modifier.height(height.dp))
