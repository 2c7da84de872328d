/*
 * Wraps one of several small actions as a no-argument function, picking the action by the integer
 * kind. The fields target and argument are untyped, and each branch casts them to the types that
 * branch needs, so a caller must pair a kind with matching objects or a ClassCastException
 * follows. invoke handles kind 0 itself and passes every other kind to runAction.
 */
package app.counter.callback

import analytics.metrics.AggregationWorker
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import androidx.compose.runtime.MutableState
import app.ui.welfare.writeBoolState
import app.ui.welfare.writeIntState
import cache.CacheStore
import com.bumptech.glide.q_2
import com.mivorio.lwatch.data.model.SignStatus
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref
import request.RequestTarget

class CounterAction(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Unit {

    /**
     * Builds kind 4, storing the function as target and the status string as argument.
     */
    constructor(status: String, action: Function0<*>) : this(4, action, status)

    override fun invoke() {
        when (kind) {
            // Every kind except 0 goes through runAction, including values with no branch of their
            // own.
            0 -> (target as CounterActivityHolder).activity.D().a(argument as String, true)
            else -> runAction()
        }
    }

    fun runAction() {
        when (kind) {
            1 -> (target as q_2).i(argument as RequestTarget)
            2 -> {
                // The entries are read before the cache is cleared, then handed to the store's
                // callback.
                val data = (target as AggregationWorker).cache.getAll()
                (target as AggregationWorker).cache.clear()
                (argument as CacheStore).callback(data)
            }
            3 -> {
                Log.d("checkCanLocation", "onPermissionGranted")
                // Reading cell info throws SecurityException when the location permission is missing
                try {
                    val mTelephonyManager =
                        (target as Context).getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // The cell info result is discarded because the call only probes the
                    // permission: a SecurityException sets the caller's Ref.IntRef to 3, and
                    // success leaves it unchanged.
                    mTelephonyManager.allCellInfo
                } catch (e: SecurityException) {
                    Log.d("checkCanLocation", "onPermissionDenied111")
                    (argument as Ref.IntRef).element = 3
                }
            }
            // The function runs only when the status equals the CAN_RECOUP_SIGN value; any other
            // status does nothing.
            4 -> if ((argument as String) == SignStatus.CAN_RECOUP_SIGN.value) {
                (target as Function0<*>).invoke()
            }
            5 -> {
                (target as MainViewModel).showPopup.value = false
                (argument as DramaViewModel).action?.invoke()
            }
            // The flag is true only while loadRecommendDramas runs in this call and is reset as
            // soon as it returns.
            6 -> {
                (target as MutableState<Boolean>).value = true
                (argument as DramaViewModel).loadRecommendDramas(1, true)
                (target as MutableState<Boolean>).value = false
            }
            7 -> {
                (target as MutableState<Boolean>).value = false
                writeBoolState(argument as MutableState<Boolean>, true)
            }
            else -> {
                // Any kind outside 0 to 7 lands here, resetting the int state to 0 and then
                // opening the system location settings, so target must be a Context.
                writeIntState(argument as MutableState<Int>, 0)
                (target as Context).startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
}
