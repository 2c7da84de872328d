/*
 * Drives start-up sign-in against a service built from the app context. A stored user id is
 * verified with the server; without one, the id is looked up by the user's uniqueId. Either failed
 * path falls back to loginUser. Success paths call initApp with callerModel. After either branch,
 * the public key is sent when one is present and the user has no key, and the resulting id is
 * logged.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.data.model.TokenRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserOptLogType
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.risk.CryptoUtils
import monitor.queue.initApp
import unnamed.logConcatString

/**
 * Looks up or fetches the user id, logs the user in when needed and
 * exchanges the RSA public key with the server.
 */
class UserIdLoadingTask(
    private val viewModel: MainViewModel,
    private val user: User,
    private val callerModel: MainViewModel
) {
    suspend fun execute() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val liveData = retrofit.create() as ApiService
        with(viewModel) {
            // 用户登录
            val sharedPref: SharedPreferences =
                getAppContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            // A missing key yields the empty default, and isNullOrEmpty also catches null, so both
            // cases take the lookup-by-uniqueId branch.
            val userId = sharedPref.getString("user_id", "")
            var userId1 = userId
            if (!userId.isNullOrEmpty()) {//本地存储的数据不空
                // 现在需要判断下用户信息是否正确，否则需要重新获取用户信息
                userId1 = loadCurrentUser(liveData, userId)
                // A null from loadCurrentUser means the stored id was not confirmed, so the user
                // logs in again; userId1 keeps that null for the final log.
                if (userId1 == null) {
                    loginUser(liveData, this@UserIdLoadingTask.user)
                } else {
                    // Only a confirmed stored id starts the app here, and the stored preference is
                    // left as it was.
                    initApp(callerModel)
                }
            } else {//本地存储的数据是空的，说明还没有登录
                // uniqueId must be non-null here; the !! throws otherwise, before any login is
                // tried.
                liveData.getUserIdByOpenId(this@UserIdLoadingTask.user.uniqueId!!).let {
                    if (it == null) {
                        loginUser(liveData, this@UserIdLoadingTask.user)
                    } else {
                        // The id is stored first, so the next run takes the stored-id branch;
                        // apply updates the preferences in memory at once and writes them to disk
                        // in the background.
                        sharedPref.edit().putString("user_id", it).apply()
                       val tokenRequest = TokenRequest(
                           clientId = "YOUR_APP_ID",
                           clientSecret = "YOUR_APP_KEY",
                           userId = it,
                           uniqueId = this@UserIdLoadingTask.user.uniqueId
                           )
                        // The token request is ordered before initApp, so initialisation follows
                        // it.
                        fetchToken(liveData,tokenRequest)
                        initApp(callerModel)
                        // This happens only in the first-sign-in branch. A pending privacy
                        // confirmation is reset to false before the log is sent, so each
                        // confirmation produces one opt-in log.
                        if(privacyConfirmLiveData.value == true ){
                            privacyConfirmLiveData.value = false
                            sendOptLog(
                                UserOptLog(
                                    appid = "1776172482538024962",
                                    optType = UserOptLogType.CONFIRM_PRIVICY.value
                                )
                            )
                        }
                    }
                }
            }

            // 登录之后把 publickey 提交给服务端
            publicKeyLiveData.value?.let { publicKey ->
                if (this@UserIdLoadingTask.user.hasKey != true) {
                    // The public key held in LiveData is encrypted with the RSA helper before it
                    // leaves the device.
                    val encryptedBytes =
                        CryptoUtils.encryptWithRSAPublicKey(
                            publicKey
                        )
                    // NO_WRAP keeps the Base64 text on a single line with no line breaks, for the
                    // request field.
                    val base64EncodedValue =
                        Base64.encodeToString(
                            encryptedBytes,
                            Base64.NO_WRAP
                        )
                    val requestBody = ExchangeKeyRequest(key = base64EncodedValue)
                    exchangeKey(requestBody, liveData)
                }
            }
            // userId1 is the verified stored id, null after a failed check, or, in the lookup
            // branch, the original preference value (null or empty), not the fetched id.
            logConcatString(
                "userId: ",
                userId1,
                "MainViewModel"
            )
        }
    }
}
