/*
 * Packs many unrelated callbacks into one function object, where the variant chosen at
 * construction decides how invoke casts its single argument and the two stored objects, owner and
 * payload. Some variants build lazy list or grid content, two create Android views (a fragment
 * container and a WebView), one compares keys, and the rest cancel a handler callback, release a
 * lock or report a cache write error. The generic invoke forwards the list-scope and index
 * variants to typed overloads, which switch on the same variant again, so their branches must stay
 * in line with the numbers routed to them. A pairing of variant and stored objects that does not
 * match fails at the cast when invoked.
 */
package app.ui.compose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.NavHostController
import app.ui.reloadCaptainData
import app.ui.LazyItemContent
import app.drama.ui2.GridItemLambda
import app.ui.withdrawprogress.WithdrawAmountItem
import app.ui.withdrawprogress.WithdrawDetailItems
import app.ui.withdrawprogress.WithdrawItems
import app.log.sender.AppUtilsLogger
import unnamed.MiscUtils
import app.functions.TriFunction
import app.dispatch.HandlerDispatcher
import app.sync.SerialLock
import app.cache.CacheStore
import app.cache.CacheEntry

class ScreenListLambda(
    private val variant: Int,
    private val owner: Any?,
    private val payload: Any?
) : (Any?) -> Any? {

    /**
     * Takes payload first and the view model second, then reorders them so the view model becomes
     * owner.
     */
    constructor(payload: Any?, model: MainViewModel, variant: Int) : this(variant, model, payload)

    override fun invoke(value: Any?): Any? {
        return when (variant) {
            0 -> invoke(value as LazyListScope)
            // Variants 1 and 2 both go to the Int overload, where 1 takes the captain-data branch
            // and 2 the episode branch.
            1 -> invoke((value as Number).toInt())
            2 -> invoke((value as Number).toInt())
            3 -> {
                val scope = value as LazyGridScope
                val items = owner as State<List<*>>
                val itemContent = GridItemLambda(
                    payload as TriFunction,
                    items,
                    4
                )
                // The item count comes from the list's current value when the grid content is
                // built, and each slot calls the item lambda with its index.
                scope.items(items.value.size) { index ->
                    itemContent.invoke(this, index)
                }
                Unit
            }

            // The container gets a fresh view id before the transaction because replace needs a
            // container id; the !! throws if the widget state or its fragment is null.
            4 -> FragmentContainerView(value as Context).apply {
                val host = owner as FragmentActivity
                val state = payload as MutableState<IDJXWidget?>
                id = View.generateViewId()
                // -1 is MATCH_PARENT, so the container fills its parent in both directions.
                layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
                host.supportFragmentManager.beginTransaction()
                    .replace(id, state.value?.fragment!!)
                    .commit()
            }

            // Unlike variant 4, the context comes from owner rather than the argument, so value is
            // ignored here.
            5 -> WebView(owner as Context).apply {
                val url = payload as String
                settings.cacheMode = 2
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webViewClient = WebViewClient()
                loadUrl(url)
            }

            // Routed to the LazyListScope overload, where any variant other than 0 builds the
            // withdraw list.
            6 -> invoke(value as LazyListScope)

            // Compares the selected key of the argument with the stored value
            7 -> MiscUtils.compareValues(
                (owner as Function1<Any?, Any?>).invoke(value) as Comparable<*>?,
                payload as Comparable<*>?
            )

            // Cancellation: drop the pending callback
            8 -> {
                (owner as HandlerDispatcher).handler.removeCallbacks(payload as Runnable)
                Unit
            }

            9 -> {
                (owner as SerialLock).release(payload)
                Unit
            }

            // I/O failure: reported while holding the store's lock
            else -> {
                // Any variant of 10 or more, or a negative one, ends up here.
                val store = owner as CacheStore
                val entry = payload as CacheEntry
                // Locks on the store object itself, so onWriteError never runs at the same time as
                // other code synchronized on that store.
                synchronized(store) {
                    entry.onWriteError()
                }
                Unit
            }
        }
    }

    /**
     * Reached with variant 0 or 6 from the generic invoke; the items are appended to the list in
     * the order they are declared.
     */
    fun invoke(scope: LazyListScope) {
        when (variant) {
            0 -> {
                // For variant 0, owner is the view model and payload is the navigation controller.
                val model = owner as MainViewModel
                scope.item {
                    ScreenLambda(0, model).invoke(this)
                }
                scope.item(content = AboutItems.divider)
                scope.item {
                    ScreenLambda(1, model).invoke(this)
                }
                val navController = payload as NavHostController
                scope.item {
                    // Variant 1 makes renderItem wrap the two document links in a settings group.
                    NavContentLambda(
                        navController,
                        1
                    ).renderItem(this)
                }
                scope.item(content = AboutItems.footer)
            }

            else -> {
                scope.item(content = WithdrawItems.amountHeader)
                scope.item(content = WithdrawItems.detailHeader)
                // One state object feeds all three dynamic items, so they all read the same value.
                val state = payload as State<*>
                scope.item {
                    WithdrawAmountItem(
                        state
                    ).invoke(this)
                }
                val model = owner as MainViewModel
                scope.item {
                    WithdrawDetailItems(
                        state,
                        model
                    ).invoke(this)
                }
                scope.item {
                    LazyItemContent(
                        state,
                        8
                    ).invoke(this)
                }
            }
        }
    }

    /**
     * Reached with variant 1 or 2; any variant other than 1 takes the episode branch.
     */
    fun invoke(index: Int) {
        when (variant) {
            1 -> {
                (payload as MutableState<Int>).value = index
                reloadCaptainData(
                    index,
                    owner as MainViewModel
                )
            }

            else -> {
                AppUtilsLogger.logConcatInt("EpisodeGrid: ", index, "ChooseDramaIndexPanel")
                // A null widget skips the index change, but the episode panel is still hidden.
                val widget = payload as IDJXWidget?
                widget?.setCurrentDramaIndex(index)

                (owner as MainViewModel).showEpisodePanel.value = false
            }
        }
    }
}
