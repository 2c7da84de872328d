/*
 * Runs one of fifteen actions chosen by kind, casting the three untyped arguments to whatever that
 * action needs. Kind 0 folds a metrics event into its cache under a group ID built from name,
 * flags, value bucket and key values. Kinds 1 and 2 build a log instance and an aggregation
 * worker, and kinds 3 to 13 drive UI actions such as clipboard copy, cache cleanup, navigation,
 * SMS codes, invite sharing and reward ads. Any other kind cleans a certificate chain. Only kinds
 * 1, 2 and the fallback return a result; the rest return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package analytics.metrics

import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import app.common.AppLogFactory
import app.ui.StateFlagUpdater
import app.ui.components.componentsLaunchBlock
import app.ui.eatsubsidy.MealState
import app.ui.eatsubsidy.WelfareActionHandler
import app.ui.verifyphone.GetCodeListener
import action.SmsCodeRetryListener
import alipay.shareInvite
import config.AdConfigs
import clearcache.deleteRecursively
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import clearcache.directorySize
import clearcache.usedStorageMb
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.ad.RewardAdHelper
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import org.json.JSONArray
import org.json.JSONObject

class UiActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 expects first as the event, second as the measured value and third as an
                // optional JSONObject of attributes.
                val event = first as MetricsEvent
                val values = event.values
                // With flag 0x10 the value is put between the last bound not above it and the first bound above it
                var lowerBound = ""
                // No bucket is made unless the flag is set, bounds exist and the value is numeric;
                // otherwise valueRange is null and shows as "null" in the group ID. The scan
                // assumes ascending bounds: with [10, 50, 100], 60 gives "(50,100)", 5 gives
                // "(,10)" and 200 gives "(100,+)".
                val valueRange = if ((event.flags and 0x10) > 0 && !values.isNullOrEmpty() && second is Number) {
                    val value = second.toDouble()
                    var upperBound = "+"
                    for (number in values) {
                        val bound = (number as Number).toDouble()
                        if (value < bound) {
                            upperBound = String.format("%.0f", bound)
                            break
                        }
                        lowerBound = String.format("%.0f", bound)
                    }
                    "($lowerBound,$upperBound)"
                } else null
                // Looks up each key in third with opt, so a missing key or a null third gives
                // "null"; keys ["a","b"] over {"a":1} yield "1-null", and null keys leave the tag
                // null.
                val uniqueTag = event.keys?.map { (third as JSONObject?)?.opt(it) }?.joinToString("-")
                // Events that differ in name, flags, bucket or key values land in separate
                // entries, e.g. "view|18|(50,100)|1-null".
                val groupId = "${event.metricsName}|${event.flags}|$valueRange|$uniqueTag"
                var entry = event.cache.get(groupId)
                // Remembered so the final write uses insert for a new group and update for an
                // existing one.
                val insert = entry == null
                if (insert) {
                    // A new entry is stamped now and tagged with the bucket; its payload copies
                    // only third's top-level keys, so nested objects stay shared with the caller.
                    entry = MetricsEntry(
                        name = event.metricsName,
                        groupId = groupId,
                        flags = event.flags,
                        timestamp = System.currentTimeMillis(),
                        payload = (third as JSONObject?)?.let { source ->
                            val copy = JSONObject()
                            // A failure mid-copy is printed, and the partly filled copy is kept.
                            try {
                                source.keys().forEach { k ->
                                    copy.put(k, source.opt(k))
                                }
                            } catch (ex: Throwable) {
                                ex.printStackTrace()
                            }
                            copy
                        },
                        tag = valueRange
                    )
                }
                // Counted for new and existing entries alike, so a fresh group starts at 1.
                entry!!.count += 1
                // Flag 2 sums the values, flag 8 keeps every value
                if ((entry.flags and 2) > 0 && second is Number) {
                    // A non-numeric value is counted but adds nothing to the sum.
                    entry.totalValue += second.toDouble()
                }
                if ((entry.flags and 8) > 0) {
                    if (entry.values == null) {
                        entry.values = JSONArray()
                    }
                    entry.values?.put(second)
                }
                entry.lastUpdated = System.currentTimeMillis()
                // The entry was changed in place, but the change is still written back through the
                // cache's insert or update.
                if (insert)
                    event.cache.insert(groupId, entry)
                else
                    event.cache.update(groupId, entry)
            }
            // Kind 1 returns a log instance built from the config, the context and the string in
            // third.
            1 -> return AppLogFactory.create(
                first as InitConfig,
                second as Context,
                third as String
            )
            2 -> {
                // Kind 2 names the persistent cache after first, so each distinct first gets its
                // own store; a null looper in third leaves the worker's handler null.
                return AggregationWorker(
                    PersistentMetricsCache(
                        second as Context,
                        "applog-aggregation-$first"
                    ),
                    third as Looper?,
                )
            }
            // Kind 3 copies the current user's ID, or an empty string when no user is loaded, and
            // shows the toast either way.
            3 -> {
                (first as ClipboardManager).setText(
                    AnnotatedString(
                        (second as MainViewModel).userLiveData.value?.id ?: ""
                    )
                )
                Toast.makeText(
                    third as Context,
                    "用户 ID 复制成功",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Kind 4 does nothing without a user; otherwise it sends the invite code, or an empty
            // string, and empties both detail lists before reloading coins with the seconds read
            // now.
            4 -> {
                (first as State<User?>).value?.let {
                    val viewModel = second as MainViewModel
                    val remainingSenconds = (third as MutableState<Int>).value
                    viewModel.fetchSetInvite(it.inviteCode ?: "")
                    viewModel.coinDetails.value = ArrayList()
                    viewModel.cashDetails.value = ArrayList()
                    viewModel.viewModelScope.launch { viewModel.loadWatchCoins(remainingSenconds) }
                }
            }
            // Kind 5 clears the app cache directory, then stores the new sizes in second and
            // third.
            5 -> {
                val context = first as Context
                deleteRecursively(context.cacheDir)
                // The size written to second is divided by 1048576, which is 1024 × 1024.
                val cacheDir = context.cacheDir
                (second as MutableState<Any?>).value = directorySize(cacheDir) / 1048576
                (third as MutableState<Any?>).value = usedStorageMb(context)
            }
            // Kind 6 runs the navigation block in the caller's coroutine scope, so it is cancelled
            // along with that scope.
            6 -> {
                val controller = second as NavHostController
                val screen = third as Screen
                (first as CoroutineScope).launch {
                    componentsLaunchBlock(controller, screen)
                }
            }
            // Kind 7 passes the text to the callback first, then clears focus.
            7 -> {
                (first as (String) -> Unit).invoke(second as String)
                (third as FocusManager).clearFocus()
            }
            // Kind 8 clears the flag in second and turns on loading. It then maps the four meal
            // names to reward types, using breakfast for any other name.
            8 -> {
                (second as MutableState<Boolean>).value = false
                val viewModel = first as MainViewModel
                viewModel.setLoading(true)
                val mealState = third as MutableState<MealState>
                val rewardType = when (mealState.value.mealName) {
                    "早餐" -> WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
                    "午餐" -> WelfareSettingsRewardTypeEnum.LUNCH_SUBSIDY
                    "晚餐" -> WelfareSettingsRewardTypeEnum.DINNER_SUBSIDY
                    "夜宵" -> WelfareSettingsRewardTypeEnum.NIGHT_SNACK_SUBSIDY
                    else -> WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
                }
                val rewardAdHelper = RewardAdHelper()
                AdConfigs.list
                // The handler and the updater both wrap the same state object as second, cast here
                // as MutableState<Any?>.
                RewardAdHelper.showRewardAd(
                    AdPosInfo(
                        "REWARD_AD_POS_ID", mealState.value.mealName,
                        AdPosType.REWARD_VIDEO, rewardType
                    ),
                    viewModel, WelfareActionHandler(
                        viewModel,
                        second as MutableState<Any?>,
                        1
                    ), StateFlagUpdater(second as MutableState<Any?>, 2)
                )
            }
            // Kind 9 requests an SMS code for the trimmed number in first; the listener gets the
            // view model, the controller and the state itself.
            9 -> {
                val trim = (first as MutableState<String>).value.trim()
                Log.d(
                    "UMengVerifyHelper",
                    "GetAuthCode: ${first.value}"
                )
                UMSMS.getVerificationCode(
                    trim,
                    "SMS_TEMPLATE_CODE",
                    SmsCodeRetryListener(second as MainViewModel, third as NavHostController, first)
                )
            }
            // Kind 10 shares with a fixed code and requires the drama state in third to be
            // non-null, or !! throws.
            10 -> {
                shareInvite(
                    "111",
                    (third as State<DJXDrama?>).value!!,
                    first as MainViewModel,
                    second as FragmentActivity
                )
            }
            // Kind 11 shares only when the user has an invite code, and passes no drama.
            11 -> {
                val code = (first as User).inviteCode
                code?.let {
                    shareInvite(
                        it,
                        null,
                        second as MainViewModel,
                        third as Context
                    )
                }
            }
            // Kind 12 shows the toast unless the user's status equals the login value, including
            // when no user is loaded; otherwise it sets third to true.
            12 -> {
                val value = (second as State<User?>).value
                if (value?.online != UserOnlineStatusEnum.LOGIN.value)
                    Toast.makeText(
                        first as Context,
                        "您尚未登录，无法退出登录",
                        Toast.LENGTH_LONG
                    ).show()
                else
                    (third as MutableState<Boolean>).value = true
            }
            // Kind 13 requests a code for the trimmed phone in first, with a listener holding the
            // time state and the view model.
            13 -> {
                val phone = (first as String).trim()
                UMSMS.getVerificationCode(
                    phone,
                    "SMS_TEMPLATE_CODE",
                    GetCodeListener(second as MutableState<LocalDateTime?>, third as MainViewModel)
                )
            }
            else -> {
                // Reached for every kind outside 0–13, including negatives; a pinner without a
                // chain cleaner makes !! throw.
                val cleaner = (first as CertificatePinner).certificateChainCleaner!!
                val peerCertificates = (second as Handshake).peerCertificates
                return cleaner.clean(peerCertificates, (third as Address).url.host)
            }
        }
        return Unit
    }
}
