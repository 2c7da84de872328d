/*
 * Handles the SMS code check result. Either outcome clears the entered code, and a failure only
 * reports its error code. A success parses the JSON reply into a token and a verify flag. Only a
 * true flag starts the phone login job, with a navigation callback for success and a view-model
 * lambda for failure.
 */
package app.ui.verifyphone

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.ui.compose.ViewModelLambda
import app.home.phoneLoginJob
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCheckListener
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyCheckListener(
    private val inputState: MutableState<String>,
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val phone: String
) : UMSMSCheckListener {
    override fun checkCodeFailed(errCode: Int, errMsg: String) {
        Log.d("UMengVerifyHelper", "checkCodeFailed: $errCode, $errMsg")
        Toast.makeText(
            viewModel.activity.value as Context, "验证失败: $errCode", Toast.LENGTH_LONG
        )
            .show()
        inputState.value = ""
    }

    override fun checkCodeSuccess(ret: String) {
        Log.d("UMengVerifyHelper", "checkCodeSuccess")
        inputState.value = ""
        // Yields Pair(token, verifyStatus) only when success is true, and gives null for a false
        // success or any parse error such as a missing key. For example,
        // {"success":true,"data":{"token":"t","verifyStatus":false}} gives Pair("t", false), which
        // still ends in the failure toast below.
        val result = try {
            val jsonObject = JSONObject(ret)
            if (jsonObject.getBoolean("success")) {
                val dataObject = jsonObject.getJSONObject("data")
                val token = dataObject.getString("token")
                val verifyStatus = dataObject.getBoolean("verifyStatus")
                Pair(token, verifyStatus)
            } else {
                null // 验证失败
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null // 解析失败
        }
        if (result != null && result.second) {
            // Login proceeds only when verifyStatus is true; otherwise the failure toast is shown.
            val (token, verifyStatus) = result
            Log.d("UMengVerifyHelper", "Token received")
            Log.d("UMengVerifyHelper", "Verify Status: $verifyStatus")
            val onSuccess= TokenSuccessCallback(
                navController,
                viewModel
            )
            val onFailed=ViewModelLambda(
                6,
                viewModel,
            )
            // The login runs in viewModelScope, so its lifetime follows the view model rather than
            // this listener.
            viewModel.viewModelScope.launch {
                phoneLoginJob(viewModel, onSuccess,onFailed ,phone)
            }

        } else {
            Toast.makeText(
                viewModel.activity.value as Context, "验证失败", Toast.LENGTH_LONG
            ).show()
            inputState.value = ""
        }
    }
}
