package alipay

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.home.LoginUserJob
import com.mivorio.lwatch.data.model.User
import com.umeng.umverify.listener.UMTokenResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The carrier's answers to LoginVerifyHelper: the environment check (600024: the SIM's number can
 * be taken, so one-click sign-in is offered) and the one-click token (600000), which the backend
 * redeems to sign the user in. A failure leaves the user to type the number (PhoneVerifyFallback).
 */
class PhoneVerifyTokenListener(private val helper: LoginVerifyHelper) : UMTokenResultListener {
    override fun onTokenSuccess(ret: String) {
        val viewModel = helper.viewModel
        when (JSONObject(ret).optString("code")) {
            "600024" -> viewModel.resultLiveData.postValue(true)
            "600000" -> {
                val token = LoginVerifyHelper.extractToken(helper, ret)
                val uniqueId = viewModel.appContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("unique_id", "") ?: ""
                val signedIn = { _: User -> helper.verifyHelper?.quitLoginPage(); viewModel.setLoading(false) }
                @Suppress("UNCHECKED_CAST")
                viewModel.viewModelScope.launch(block = LoginUserJob(viewModel, token, uniqueId, signedIn, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    override fun onTokenFailed(ret: String) {
        Log.d("UMengVerifyHelper", "onTokenFailed: $ret")
        helper.viewModel.resultLiveData.postValue(false)
        helper.viewModel.setLoading(false)
        helper.verifyHelper?.quitLoginPage()
    }
}
