package theme

typealias AppColors = app.ui.theme.AppColors

val PanelBackground = androidx.compose.ui.graphics.Color.Black
val WalletIconTint = com.mivorio.lwatch.ui.theme.Brand5
