/*
 * Declares a composable UI component that takes a query string.
 */
package com.mivorio.lwatch.ui.components

import androidx.compose.runtime.Composable

@Composable
fun InputText(query: String) {

}
