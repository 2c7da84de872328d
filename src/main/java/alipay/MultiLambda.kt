/*
 * Selects one of three one-argument lambdas by kind. Kind 0 returns a Sensor's name, kind 1 sets a
 * PopUpToBuilder inclusive, and any other kind casts to Boolean and returns Unit. A wrong argument
 * type throws. The companion holds one shared instance per kind.
 */
package alipay

import android.hardware.Sensor
import androidx.navigation.PopUpToBuilder
import kotlin.jvm.internal.Lambda

class MultiLambda(val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> (receiver as Sensor).name
        1 -> {
            val builder = receiver as PopUpToBuilder
            builder.inclusive = true
            Unit
        }
        else -> {
            receiver as Boolean
            Unit
        }
    }

    companion object {
        val SENSOR_NAME_GETTER = MultiLambda(0)
        val POP_UP_TO_INCLUSIVE = MultiLambda(1)
        val NO_OP_BOOLEAN = MultiLambda(2)
    }
}
