/*
 * Acts as a Glide target. When the bitmap arrives, it builds a Palette asynchronously and writes
 * the dominant swatch color into the shared state, or 0 when there is no palette or no dominant
 * swatch.
 */
package app.home2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Palette.PaletteAsyncListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads a bitmap and stores a color taken from its palette in [colorState].
 */
class PaletteTarget(
    private val colorState: MutableState<Int>
) : CustomTarget<Bitmap>() {

override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    Palette.from(resource).generate(object : PaletteAsyncListener {
        override fun onGenerated(it: Palette?) { colorState.value = it?.dominantSwatch?.rgb ?: 0 }
    })
}
/**
 * Nothing is released here, and the stored color stays as it was.
 */
override fun onLoadCleared(placeholder: Drawable?) {
}
}
