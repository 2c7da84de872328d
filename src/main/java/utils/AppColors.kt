package utils

typealias AppColors = app.ui.theme.AppColors
