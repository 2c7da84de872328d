package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The full-screen frame that MainContent's other kinds host their content in. */
@Composable
fun ContentFrame(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) { content() }
}
