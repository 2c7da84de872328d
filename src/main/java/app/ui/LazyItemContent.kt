/*
 * Draws a single lazy-list row whose kind the variant selects. List variants 0, 1, 3, 4 and 6 read
 * the state as a List and show a no-more-data row when its size is not a multiple of 10. Boolean
 * variants 2, 5 and 7 show a loading row while the value is true. Any other variant passes the
 * value, cast to WithdrawInfoResponse?, to TransactionDetailsView. The state's type must match the
 * variant, or the cast throws.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import app.ui.compose2.LoadingItem
import app.ui.compose2.NoMoreData
import app.ui.withdrawlist.WithdrawListLoadingItem
import app.ui.withdrawlist.WithdrawListNoMoreData
import app.ui.withdrawprogress.TransactionDetailsView
import kotlin.jvm.internal.Lambda

class LazyItemContent(
    private val state: State<Any?>,
    private val variant: Int
) : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {
    fun renderItem(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing relevant changed since the last composition: skip the group.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // A list size that is not a multiple of the page size means the last page was loaded.
        when (variant) {
            0 -> {
                val value = state.value as List<*>
                // For example, 20 entries give 20 % 10 = 0 and no footer, so another page may
                // follow, while 23 entries give 3 and the footer is shown.
                if (value.size % 10 != 0) {
                    noMoreData(composer, 0)
                }
            }

            1 -> {
                val value = state.value as List<*>
                if (value.size % 10 != 0) {
                    noMoreData(composer, 0)
                }
            }

            2 -> {
                // A null state value makes this cast to Boolean throw.
                if (state.value as Boolean) {
                    loadingItem(composer, 0)
                }
            }

            3 -> {
                val value = state.value as List<*>
                if (value.size % 10 != 0) {
                    NoMoreData(composer, 0)
                }
            }

            4 -> {
                val value = state.value as List<*>
                if (value.size % 10 != 0) {
                    NoMoreData(composer, 0)
                }
            }

            5 -> {
                if (state.value as Boolean) {
                    LoadingItem(composer, 0)
                }
            }

            6 -> {
                val value = state.value as List<*>
                if (value.size % 10 != 0) {
                    WithdrawListNoMoreData(composer, 0)
                }
            }

            7 -> {
                if (state.value as Boolean) {
                    WithdrawListLoadingItem(composer, 0)
                }
            }

            else -> {
                // This is the only branch that accepts a null value, which is passed on as a null
                // WithdrawInfoResponse.
                TransactionDetailsView(state.value as WithdrawInfoResponse?, composer, 8)
            }
        }
    }

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Delegates to renderItem so the object can serve as the three-argument item content
        // lambda.
        renderItem(scope, composer, changed)
    }

}
