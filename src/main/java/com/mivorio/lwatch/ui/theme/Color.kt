package com.mivorio.lwatch.ui.theme

import androidx.compose.ui.graphics.Color

// The app's palette: brand orange, greys and text shades on a light background.
val Brand4 = Color(0xFFFFA64D)
val Brand5 = Color(0xFFFF7A1A)
val Brand8 = Color(0xFFB34700)
val orange5 = Color(0xFFFF8A00)
val Grey8 = Color(0xFF595959)
val Fill1Light = Color(0xFFF5F5F5)
val text1Light = Color(0xFF1A1A1A)
val text3Light = Color(0xFF8C8C8C)
val dangerLightHover = Color(0xFFE53935)
