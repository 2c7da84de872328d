/*
 * Adapts one single-argument function object to sixteen numbered callbacks plus a fallback,
 * choosing the behaviour by the kind given at construction. Each branch casts the stored target,
 * and usually the argument, to the type that branch needs, so a target that does not match its
 * kind fails with a ClassCastException on first use. Some branches only act, such as posting a
 * runnable, navigating or marking a flag; others build and return a value. Branches that do not
 * return anything fall through to a final Unit result.
 */
package app.callbacks

import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.common.MetricsBatch
import app.common.MetricsBatchImpl
import app.common.MetricsUploader
import app.ui.splash.PrivacyPolicyItem
import alipay.VerifyLoginController
import analytics.metrics.MetricsEntry
import async.AsyncWaiter
import cancel.CancelHandle
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.bumptech.glide.integration.compose.GlidePainter
import com.mivorio.lwatch.data.model.User
import login.onLoginSuccess
import payload.Payloads
import semantics.SemanticsKeys
import stream.StreamTask
import support.consume
import viewmodel.ViewModelHolder
import org.json.JSONObject

class MultiActionLambda(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    @Override
    override fun invoke(p1: Any?): Any? {
        // Kind is fixed for the object's lifetime, so every invocation takes the same branch. Any
        // value other than 0 to 15 takes the last branch.
        when (kind) {
            0 -> {
                // Marks the holder as failed after an IOException
                (target as StreamHolder).finished = true
            }
            1 -> {
                (target as MvpBaseLoggerActivity).onBackPressed()
            }
            2 -> {
                // Stores the painter state in the semantics of the receiver
                val state = (target as GlidePainter).c_3
                val propertyReceiver = p1 as SemanticsPropertyReceiver
                val property = SemanticsKeys.delegatedProperties[0]
                SemanticsKeys.stateKey.setValue(propertyReceiver, property, state)
            }
            3 -> {
                // Placing inside the scope's receiver is what makes the place call legal, and it
                // puts the target at the parent's origin.
                val scope = p1 as Placeable.PlacementScope
                with(scope) {
                    (target as Placeable).place(0, 0)
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = p1 as List<MetricsEntry>
                // Builds one batch per entry, so an empty entry list still sends both handler
                // messages with an empty batch list.
                val list = ArrayList<MetricsBatch>()
                for (entry in entries) {
                    val batch: MetricsBatch = MetricsBatchImpl()
                    val buffer = (target as MetricsUploader).buffer
                    buffer.messageBuffer.release(buffer.owner, batch)
                    // Copies the entry's template into a fresh JSON object
                    val json = JSONObject()
                    // Template keys are copied first, so any template key named like a metrics
                    // field below is overwritten by the live value. If copying throws, the error
                    // is printed, the remaining template keys are skipped and the batch is still
                    // built.
                    val config = entry.jsonTemplate
                    if (config != null) {
                        try {
                            for (key in config.keys()) {
                                json.put(key, config.opt(key))
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                    json.put("metrics_start_ms", entry.timestamp)
                    json.put("metrics_end_ms", entry.lastUpdated)
                    val flags = entry.flags
                    json.put("metrics_aggregation", flags)
                    json.put("metrics_count", entry.count)
                    // The aggregation flags act as a bitmask, while start, end, aggregation and
                    // count are always written. For example, flags 6 (2 plus 4) add the sum and
                    // average but not the values or interval.
                    if (flags and 2 > 0) {
                        json.put("metrics_sum", entry.metricsSum)
                    }
                    if (flags and 4 > 0) {
                        json.put("metrics_avg", entry.metricsSum / entry.count)
                    }
                    if (flags and 8 > 0) {
                        json.put("metrics_values", entry.queue)
                    }
                    if (flags and 16 > 0) {
                        json.put("metrics_interval", entry.intervalTracker)
                    }
                    batch.json = json
                    list.add(batch)
                }
                val uploader = target as MetricsUploader
                // Both messages go to the same handler, so the batch list under what 1 is queued
                // ahead of the bare what 2 signal.
                uploader.handler.sendMessage(uploader.handler.obtainMessage(1, list))
                uploader.handler.sendEmptyMessage(2)
            }
            5 -> {
                val viewModelHolder = target as ViewModelHolder
                // Removing the pending runnable before reposting it collapses calls less than 100
                // ms apart into a single run after the last call.
                val result = viewModelHolder.holder.value.dispatch
                (result.primary as Handler).removeCallbacks(result.secondary as Runnable)
                (result.primary as Handler).postDelayed(result.secondary as Runnable, 100)
            }
            6 -> {
                val user = p1 as User
                Log.d("UMengVerifyHelper", "onTokenSuccess user: $user")
                val helper = (target as VerifyLoginController).verifyHelper
                if (helper != null) {
                    helper.quitLoginPage()
                }
                // Runs even when the helper is null, so the login success path is reported whether
                // or not a login page had to be closed.
                onLoginSuccess("phone")
            }
            7 -> {
                val builder = p1 as NavOptionsBuilder
                // Popping back to the graph's start destination with saved state, then launching
                // single top with state restored, keeps one copy of each destination and brings
                // back its earlier state.
                builder.popUpTo((target as NavHostController).graph.startDestinationId) {
                    saveState = true
                }
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            8 -> {
                // Returns the same layout whatever the argument is.
                return target as FrameLayout
            }
            9 -> {
                val scope = p1 as LazyListScope
                val controller = target as NavController
                scope.item {
                    PrivacyPolicyItem(controller)
                }
            }
            10 -> {
                // The marker keeps a collection that holds itself from formatting itself
                // recursively. A null element becomes the text null.
                return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            }
            11 -> {
                // Formats one map entry, naming the map itself where it contains itself
                val entry = p1 as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>
                val key = entry.key
                val value = entry.value
                return (if (key === map) "(this Map)" else key.toString()) + "=" +
                    (if (value === map) "(this Map)" else value.toString())
            }
            12 -> {
                // The argument type never occurs at runtime, so this path always fails
                consume(p1)
                throw NullPointerException()
            }
            13 -> {
                // Unpacks the index and value so that a two-argument predicate can test indexed
                // elements.
                val indexed = p1 as IndexedValue<*>
                @Suppress("UNCHECKED_CAST")
                val predicate = target as (Int, Any?) -> Boolean
                return predicate(indexed.index, indexed.value)
            }
            14 -> {
                (target as AsyncWaiter).resumeWith(Result.success(Unit))
            }
            15 -> {
                (target as CancelHandle).dispose()
            }
            else -> {
                Payloads.bytes
                (target as StreamTask).finished = true
            }
        }
        // Every branch that does not return a value or throw ends here with Unit.
        return Unit
    }
}
