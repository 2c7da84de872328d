/*
 * Holds a width and a height as coil Dimension values, compared and hashed by both fields; ZERO
 * leaves both sides Dimension.Undefined rather than a pixel size of zero.
 */
package app.layout

import coil.size.Dimension

class Size2(val width: Dimension, val height: Dimension) {

    companion object {
        @JvmField
        val ZERO = Size2(width = Dimension.Undefined, height = Dimension.Undefined)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // The 31-multiplier mix means swapping width and height usually gives a different hash.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
