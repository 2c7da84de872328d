package fe

typealias AppColors = app.ui.theme.AppColors
