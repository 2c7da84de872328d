/*
 * Holds the arguments of one ColorIcon call so Compose can replay it; invoke casts p1 to the
 * Composer and sets the lowest bit of changed before updateChangedFlags adjusts it and the call
 * goes through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import compose.ComposableFunction2
import kotlin.jvm.internal.Lambda

// Restart lambda that calls ColorIcon again with the saved arguments.
class ColorIconLambda(
    val color: Long,
    val size: Float,
    val changed: Int,
    val defaults: Int
) : Lambda<Unit>(2), ComposableFunction2 {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A p1 that is not a Composer throws ClassCastException here.
        val composer = p1 as Composer
        (p2 as Number).toInt()
        ColorIcon(color, size, composer, updateChangedFlags(changed or 1), defaults)
        return Unit
    }
}
