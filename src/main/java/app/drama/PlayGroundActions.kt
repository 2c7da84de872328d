/*
 * One-argument callback whose kind chooses among three screen actions, and the meaning of context,
 * extra and state changes with the kind. Kind 0 sets an Int index on the drama held in state and
 * opens it through dramaClickHandler. Kind 1, which the first constructor always sets, requests an
 * interstitial ad, searches for the String it gets and logs the search. Any other kind returns a
 * DisposableEffectResult that tears the play-ground screen down.
 */
package app.drama

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserOptLogType
import com.mivorio.lwatch.sdk.ad.loadInterstitialFullAd
import com.mivorio.lwatch.sdk.drama.dramaClickHandler
import androidx.compose.runtime.DisposableEffectResult
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.ui.playground.disposePlayGroundScreen
import kotlinx.coroutines.Job
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import config.AdConfigs as Defaults
import kotlin.jvm.internal.Lambda

class PlayGroundActions : Lambda<Any?>, (Any?) -> Any? {
    @JvmField val kind: Int
    /**
     * NavController for kind 0, Activity for kind 1, and for the dispose kind a MutableState
     * holding a Job.
     */
    @JvmField val context: Any?
    @JvmField val mainViewModel: MainViewModel
    /**
     * DramaViewModel for kinds 0 and 1, FragmentActivity for the dispose kind.
     */
    @JvmField val extra: Any?
    @JvmField val state: State<*>

    constructor(
        context: Context,
        mainViewModel: MainViewModel,
        dramaViewModel: DramaViewModel,
        searchKey: MutableState<*>,
    ) : super(1) {
        kind = 1
        this.context = context
        this.mainViewModel = mainViewModel
        extra = dramaViewModel
        state = searchKey
    }

    constructor(
        mainViewModel: MainViewModel,
        extra: Any?,
        context: Any?,
        state: State<*>,
        kind: Int,
    ) : super(1) {
        this.kind = kind
        this.mainViewModel = mainViewModel
        this.extra = extra
        this.context = context
        this.state = state
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (value as Number).toInt()
                // Both reads of state.value need a non-null drama; a null one ends in a
                // NullPointerException at the !!.
                val drama = state.value as DJXDrama?
                drama!!.index = index
                // The handler is built anew on each call and invoked with the drama and two zero
                // floats.
                val onClick = dramaClickHandler(
                    context as NavController,
                    extra as DramaViewModel,
                    mainViewModel
                )
                val current = state.value as DJXDrama?
                onClick.invoke(current!!, 0.0f, 0.0f)
                return Unit
            }

            1 -> {
                val activity = context as Activity
                val list = Defaults.list
                // The ad request is made first, before the search key is stored and the queries
                // start.
                loadInterstitialFullAd(activity, mainViewModel, "YOUR_AD_SLOT_ID")
                val dramaViewModel = extra as DramaViewModel
                // The key is the one onSearch hands over (empty for a field showing the hint), not
                // the field's text.
                val searchKey = value as String
                dramaViewModel.searchKey.value = searchKey
                // The search and the recommendation load both run with the arguments 1 and 20 on
                // each submission.
                dramaViewModel.searchDramas(1, 20, searchKey, true, true)
                dramaViewModel.loadRecommendPaged(1, 20, true)
                // The log content is the fixed prefix followed by the searched key.
                mainViewModel.sendOptLog(
                    UserOptLog(
                        userId = "YOUR_USER_ID",
                        optType = UserOptLogType.SEARCH_MOVIE.value,
                        description = "搜索短剧-" + searchKey
                    )
                )
                return Unit
            }

            else -> {
                val activity = extra as FragmentActivity
                val playerState = context as MutableState<*>
                // The Job and the widget are read from their states only when dispose runs, so the
                // values current at teardown are passed, not those at creation.
                return object : DisposableEffectResult {
                    override fun dispose() = disposePlayGroundScreen(mainViewModel, activity, playerState.value as Job?, state.value as IDJXWidget?)
                }
            }
        }
    }
}
