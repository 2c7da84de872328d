@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.content.Context
import android.widget.Toast
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Stands for kotlin.ResultKt as compiled coroutine code calls it. */
object AppUtils {
    /** Rethrows the failure that a suspended call resumed with; a value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        val raw = if (result is Result<*>) result.value else result
        if (raw is Result.Failure) throw raw.exception
    }

    /** Tells the user why the backend paid no reward (a RewardFailReason, or its value as sent). */
    @JvmStatic
    fun showRewardFailure(context: Context, reason: RewardFailReason?, viewModel: MainViewModel) {
        val text = when (reason) {
            RewardFailReason.OUT_DAY_TIMES -> "今日次数已用完，明天再来"
            RewardFailReason.NO_INTERVAL_LIMIT -> "操作太频繁，请稍后再试"
            RewardFailReason.OTHER_DEVICE_LOGIN -> "账号已在其他设备登录"
            else -> "奖励发放失败，请稍后再试"
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showRewardFailure(context: Context, reason: String?, viewModel: MainViewModel) =
        showRewardFailure(context, RewardFailReason.entries.find { it.value == reason }, viewModel)
}
