/*
 * Runs many small UI callbacks through one Function1 class by casting the constructor's four
 * untyped slots to whatever each case of value needs, so one slot can hold a view model in one
 * case and a Context or state in another. invoke(Any?) is the entry point: cases 2 and 5 forward
 * to the DisposableEffectScope overload, and cases 0, 9 and any unlisted value forward to the
 * Throwable overload. A caller must fill the slots with exactly the types its case expects, or the
 * casts throw ClassCastException.
 */
package app.layout

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import callbacks.CallbackUtils
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.CaptionIncomeDetail
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.sdk.ad.KsAdManager
import com.mivorio.lwatch.ui.components.FeedAdDisposeEffect
import com.mivorio.lwatch.ui.player.PlayerDisposeEffect
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.home.DramaListCallback
import app.util2.AppUtils
import errors.ExceptionHandlers
import failures.ExceptionContext
import signals.HandlerHolder
import signals.Markers
import spacing.SpacerKt2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// One lambda class shared by several call sites; [value] selects the behaviour.
class UiCallback(
    val value: Int,
    val state: Any?,
    val vm: Any?,
    val timestamp: Any?,
) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * Returns Unit except in cases 2 and 5, which return a DisposableEffectResult, and case 6,
     * which returns the new container view.
     */
    override fun invoke(p1: Any?): Any {
        when(value) {
            0-> {
                invoke(p1 as Throwable)
            }
            1-> {
                // The tap position is only cast. state is the clipboard, vm the income detail and
                // timestamp the Context for the toast.
                p1 as Offset
                val clipboardManager = state as ClipboardManager
                val userId = (vm as CaptionIncomeDetail).userId
                // userId!! throws when the detail has no user id, so nothing reaches the clipboard
                // and no toast is shown.
                clipboardManager.setText(AnnotatedString(userId!!))
                Toast.makeText(timestamp as Context, "用户 ID 复制成功", Toast.LENGTH_SHORT).show()
            }
            2-> {
                return invoke(p1 as DisposableEffectScope)
            }
            3-> {
                val viewModel = p1 as FocusState
                // The callback fires only when focus is gained and both strings are equal, which
                // includes both being null. The log below runs on every focus change.
                if (viewModel.isFocused) {
                    val nr = state as String?
                    val pidFlow = vm as String?
                    if (nr == pidFlow) {
                        val callback = timestamp as Function1<Any?, Any>
                        callback("")
                    }
                }
                Log.d("Focus", "Focus state: $p1")
            }
            4-> {
                val data = p1 as String
                // state and vm are captured Ref boxes that wrap Compose states: the first receives
                // the chosen category and the second is set to true.
                val textState = state as Ref.ObjectRef<*>
                (textState.element as MutableState<Any?>).value = data
                val categoryState = vm as Ref.ObjectRef<*>
                (categoryState.element as MutableState<Any?>).value = true
                val viewModel = timestamp as DramaViewModel
                Log.d("loadCateDramaList", "loadCateDramaList: $data")
                val dramaList = viewModel.categoryDramaList
                val loading = viewModel.categoryLoading
                // Loading is posted to the main thread while the list is cleared at once, and then
                // the category is requested with arguments 1 and 21. DramaListCallback receives
                // both holders.
                loading.postValue(true)
                dramaList.value = emptyList()
                // When DJXSdk.service() is null, nothing is requested, so loading stays set and
                // the list stays empty.
                if (DJXSdk.service() != null) {
                    DJXSdk.service().requestDramaByCategory(data, 1, 21, DramaListCallback(loading, dramaList, true))
                }
            }
            5-> {
                return invoke(p1 as DisposableEffectScope)
            }
            6 -> {
                val dataView = p1 as Context
                val container = FragmentContainerView(dataView)
                val activity = state as FragmentActivity
                val id = vm as MutableState<*>
                val widget = timestamp as State<*>
                // The id is read from the MutableState in vm so the fragment transaction below
                // targets this exact view. The container fills its parent.
                container.id = (id.value as Number).toInt()
                container.layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
                Log.d("PlayGroundScreen", "id: ${container.id}")
                // The fragment is swapped in only when the State in timestamp holds a widget.
                // Otherwise an empty container is returned.
                if (widget.value as IDJXWidget? != null) {
                    activity.supportFragmentManager.beginTransaction().replace(container.id, (widget.value as IDJXWidget?)?.fragment!!).commit()

                }
                return container
            }
            7-> {
                val gotAds = p1 as Boolean
                // Both branches clear the loading flag. When ads exist but the view model has no
                // current activity, no ad is shown.
                if (gotAds) {
                    val mainViewModel = state as MainViewModel
                    val activity = mainViewModel.activity.value as Activity?
                    if (activity != null) {
                        val adPosition = timestamp as AdPosInfo
                        KsAdManager.showRewardVideoAd(activity, mainViewModel, adPosition)
                    }
                    mainViewModel.setLoading(false)
                } else {
                    val playActivity = vm as Context
                    Toast.makeText(playActivity, "所有广告位均无广告", Toast.LENGTH_SHORT).show()
                    (state as MainViewModel).setLoading(false)
                }
            }
            8-> {
                val reason = p1 as RewardFailReason
                // The slots are ordered differently from case 7: here state is the Context and vm
                // the MainViewModel.
                val ctx = state as Context
                val vm = vm as MainViewModel
                val rewardCached = timestamp as MutableState<Boolean>
                AppUtils.showRewardFailure(ctx, reason, vm)
                rewardCached.value = false
            }
            9->{
                invoke(p1 as Throwable)
            }
            else-> {
                invoke(p1 as Throwable)
            }
        }
        return Unit
    }

    /**
     * Builds the cleanup result for a DisposableEffect, and the scope argument only selects this
     * overload. Value 2 passes a feed ad container and its id string. Any other value passes two
     * MutableStates to the player effect.
     */
    fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return when(value) {
            2 -> {
               val viewModel = state as MainViewModel
                val feedAdContainer = vm as FrameLayout
                val pid = timestamp as String
                FeedAdDisposeEffect(viewModel, feedAdContainer, pid)
            } else -> {
               val viewModel = state as MainViewModel
                val nr = vm as MutableState<String>
                val pidFlow = timestamp as MutableState<Boolean>
                PlayerDisposeEffect(viewModel, nr, pidFlow)
            }
        }
    }

    /**
     * No branch reads the error itself. Each branch acts only on the captured slots.
     */
    fun invoke(error: Throwable) {
        when(value) {
            0-> {
                val _internal = state as ClearCacheKt
                val job = vm as ViewTreeObserver
                val deferred = timestamp as ScanActivityHolder
                // A ViewTreeObserver that is no longer alive throws when used, so in that case the
                // listener is removed from the view's current observer. This path requires state
                // to be a ViewKey.
                if (job.isAlive) {
                    job.removeOnPreDrawListener(deferred)
                } else {
                    (_internal as ViewKey).view.viewTreeObserver.removeOnPreDrawListener(deferred)
                }
            }
            9-> {
                // Does nothing when state is the Markers.SENTINEL marker.
                if (state !== Markers.SENTINEL) {
                    val handler = (vm as HandlerHolder).handler
                    SpacerKt2.consume(timestamp)
                    throw NullPointerException()
                }
            }
            else-> {
                // state is the function and vm its argument for CallbackUtils.callError, and
                // timestamp supplies the ExceptionContext for any failure it returns.
                val fun1 = state as Function1<Any?, Any?>
                val viewModel = timestamp as ExceptionContext
                val failure = CallbackUtils.callError(fun1, vm, null)
                if (failure != null) {
                    ExceptionHandlers.handle(viewModel, failure)
                }
            }
        }
    }

}
