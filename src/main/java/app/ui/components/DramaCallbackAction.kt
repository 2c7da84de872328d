/*
 * Wraps a drama callback as a no-argument action: invoke goes to invokeCallback, which passes the
 * captured drama and 0f for both float arguments.
 */
package app.ui.components

import com.bytedance.sdk.djx.model.DJXDrama
import kotlin.jvm.internal.Lambda

class DramaCallbackAction(
    val callback: (DJXDrama, Float, Float) -> Unit,
    val drama: DJXDrama,
    val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Whatever kind holds, each invoke calls the callback exactly once.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                invokeCallback()
            }

            1 -> {
                invokeCallback()
            }

            else -> {
                invokeCallback()
            }
        }
    }

    fun invokeCallback() {
        // This one value, 0f, fills both float parameters in every branch.
        val value = 0f

        when (kind) {
            0 -> callback(drama, value, value)
            1 -> callback(drama, value, value)
            else -> callback(drama, value, value)
        }
    }
}
