/*
 * Keeps untyped arguments for one of four composables and runs the chosen one with a Composer. The
 * first constructor always sets kind 3 and holds a String, a LocalDateTime and a Boolean for
 * TimelineItemView. The second takes kind from the caller, with a Boolean, any first argument and
 * a function as the second. Because invoke casts the stored values back, each kind must be given
 * the argument types its branch expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.permission.permissionRequestDialog
import app.search.searchBar
import app.timeline.TimelineItemView
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

// Recomposes one of several composables; [kind] selects the target and how the arguments are cast.
class MultiComposableLambda : Lambda<Unit>, (Composer, Int) -> Unit {
    val kind: Int
    /**
     * Held as Any?, so a wrong type for a String or LocalDateTime argument fails with
     * ClassCastException only when invoke runs, not when the object is built.
     */
    val firstArg: Any?
    val secondArg: Any?
    val flag: Boolean
    val changed: Int

    constructor(
        start: String,
        end: LocalDateTime,
        duration: Boolean,
        changed: Int,
    ) : super(2) {
        // Kind 3 falls through to the else branch, which draws TimelineItemView.
        this.kind = 3
        this.firstArg = start
        this.secondArg = end
        this.flag = duration
        this.changed = changed
    }

    /**
     * secondArg must be a function, matching the lambda casts in kinds 0, 1 and 2.
     */
    constructor(
        flag: Boolean,
        firstArg: Any?,
        secondArg: Function<*>,
        changed: Int,
        kind: Int,
    ) : super(2) {
        this.kind = kind
        this.flag = flag
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.changed = changed
    }

    /**
     * Each branch receives the stored changed value with bit 1 set via updateChangedFlags, e.g. a
     * stored 0 becomes 1.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // signDialog gets the second argument as a three-parameter callback.
            0 -> signDialog(
                flag,
                firstArg as () -> Unit,
                secondArg as (Any?, Any?, Any?) -> Unit,
                composer,
                updateChangedFlags(this.changed or 1),
            )

            1 -> searchBar(
                flag,
                firstArg as String,
                secondArg as (String) -> Unit,
                composer,
                updateChangedFlags(this.changed or 1),
            )

            2 -> permissionRequestDialog(
                flag,
                firstArg as () -> Unit,
                secondArg as () -> Unit,
                composer,
                updateChangedFlags(this.changed or 1),
            )

            else -> TimelineItemView(
                firstArg as String,
                secondArg as LocalDateTime,
                flag,
                composer,
                updateChangedFlags(this.changed or 1),
            )
        }
    }
}
