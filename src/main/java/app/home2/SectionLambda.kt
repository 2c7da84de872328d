/*
 * Renders a text-and-color cover background, using coverImgBackground for kind 0 and
 * CoverImgBackground from app.drama for any other kind.
 */
package app.home2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import app.drama.CoverImgBackground

class SectionLambda(private val text: String, private val color: Color, private val flags: Int, private val kind: Int) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> { coverImgBackground(text = text, color = color); return }
            else -> { CoverImgBackground(text = text, color = color); return }
        }
    }
}
