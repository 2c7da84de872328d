package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import app.ui.theme.AppColors

/** Text with every occurrence of a search keyword (any case) shown in the accent colour. */
object HighlightedText {
    fun highlight(text: String, keyword: String, highlight: Color): AnnotatedString = buildAnnotatedString {
        if (keyword.isEmpty()) return@buildAnnotatedString append(text)
        var start = 0
        while (true) {
            val at = text.indexOf(keyword, start, ignoreCase = true)
            if (at < 0) break
            append(text.substring(start, at))
            withStyle(SpanStyle(color = highlight)) { append(text.substring(at, at + keyword.length)) }
            start = at + keyword.length
        }
        append(text.substring(start))
    }

    @Composable
    fun highlightedText(text: String?, keyword: String, style: TextStyle, color: Color, maxLines: Int) {
        Text(
            text = highlight(text ?: "", keyword, AppColors.accent), style = style, color = color,
            maxLines = maxLines, overflow = TextOverflow.Ellipsis
        )
    }
}
