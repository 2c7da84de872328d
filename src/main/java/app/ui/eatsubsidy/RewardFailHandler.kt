/*
 * Reports a reward failure through AppUtils.showRewardFailure, as a callback that takes the
 * failure reason.
 */
package app.ui.eatsubsidy

import android.content.Context
import app.util2.AppUtils
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.viewmodel.MainViewModel

class RewardFailHandler private constructor(
    private val branch: Int,
    private val context: Context,
    private val viewModel: MainViewModel
) : (RewardFailReason) -> Unit {

    /**
     * Argument order picks the behaviour. Context first gives branch 0, which only shows the
     * failure, and viewModel first gives branch 1, which also clears loading beforehand.
     */
    constructor(context: Context, viewModel: MainViewModel) : this(0, context, viewModel)

    constructor(viewModel: MainViewModel, context: Context) : this(1, context, viewModel)

    override fun invoke(reason: RewardFailReason) {
        when (branch) {
            0 -> AppUtils.showRewardFailure(context, reason, viewModel)
            else -> {
                viewModel.setLoading(false)
                AppUtils.showRewardFailure(context, reason, viewModel)
            }
        }
    }
}
