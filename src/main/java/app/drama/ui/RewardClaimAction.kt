/*
 * When watch progress is full, claims the watch-movie reward. It builds a RewardRequest with the
 * user id read from the AppPrefs shared preferences and creates an ApiService from NetworkConfig's
 * Retrofit instance. It then runs RewardClaimCoroutine on the view model's scope, where a
 * StateFlagUpdater and a StateUpdateLambda both write to rewardState as the success and error
 * callbacks.
 */
package app.drama.ui

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import app.network.ApiService
import app.network.NetworkConfig
import app.home.RewardClaimCoroutine
import app.ui.components.StateUpdateLambda
import app.ui.StateFlagUpdater

class RewardClaimAction(
    private val context: Context,
    private val viewModel: MainViewModel,
    private val progressState: State<Float>,
    private val rewardState: MutableState<Boolean>
) {
    suspend fun claim() {
        // Progress below 1 returns without sending any request; a value of 1 or more counts as
        // complete.
        if (progressState.value >= 1f) {
            Log.d("PlayGroundScreen", "onProgressComplete")
            val sharedPref = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            // When the user_id key is absent, the empty default is returned and sent as userId.
            val userId = sharedPref.getString("user_id", "")
            // The request uses fixed values for the drama id, time, ad position and reward option;
            // only the user id changes from call to call.
            val rewardRequest = RewardRequest(
                userId = userId,
                dramaId = "1776172482538024962",
                currentTime = 0f,
                currentDuration = "",
                adPosType = AdPosType.NO_AD,
                rewardType = WelfareSettingsRewardTypeEnum.WATCH_MOVIE,
                rewardOpt = RewardOptEnum.BASE,
                totalDuration = WelfareSettingsRewardTypeEnum.WATCH_MOVIE.value,
                from = ""
            )
            val onSuccess2 = StateFlagUpdater(rewardState, 11)
            val onError = StateUpdateLambda(rewardState, 13)
            val pinner = NetworkConfig.certificatePinner
            val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
            val movieRepository = retrofit.createService() as ApiService
            // The claim runs in viewModelScope rather than the caller's coroutine, so claim
            // returns at once and the request keeps running on its own.
            viewModel.viewModelScope.launch {
                RewardClaimCoroutine(viewModel, rewardRequest, movieRepository, onSuccess2, onError)
            }
        }
    }
}
