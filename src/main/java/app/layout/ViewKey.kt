/*
 * Wraps a View and a visibility flag as a ClearCacheKt value whose equality and hash combine both
 * fields. UiCallback case 0 reads its view.
 */
package app.layout

import android.view.View

class ViewKey(val view: View, val visible: Boolean) : ClearCacheKt {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewKey) return false
        return view == other.view && visible == other.visible
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + visible.hashCode()
        return result
    }
}
