package app.network

import com.mivorio.lwatch.data.model.AdSetting
import com.mivorio.lwatch.data.model.CaptionIncomeDetail
import com.mivorio.lwatch.data.model.RetailCaptain
import com.mivorio.lwatch.data.model.ResponseModel
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.RewardResponse
import com.mivorio.lwatch.data.model.Token
import com.mivorio.lwatch.data.model.TokenRequest
import com.mivorio.lwatch.data.model.UmengAuthCurrentPhoneTokenRequest
import com.mivorio.lwatch.data.model.UmengAuthTokenRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserBalanceDetail
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserRewardDetail
import com.mivorio.lwatch.data.model.UserSign
import com.mivorio.lwatch.data.model.UserUseLastServiceTime
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.data.model.WithdrawDetail
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.data.model.WithdrawInfoResponse
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.security.ExchangeKeyResponse
import com.mivorio.lwatch.upgrade.AppVersionModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's backend. A call that may find nothing answers 404, which the default methods turn
 * into null (Retrofit's suspend calls take no null body).
 */
interface ApiService {
    @GET("api/users/open-id/{openId}")
    suspend fun findUserIdByOpenId(@Path("openId") openId: String): Response<String>

    suspend fun getUserIdByOpenId(uniqueId: String): String? = findUserIdByOpenId(uniqueId).bodyOrNull()

    @GET("api/users/{id}")
    suspend fun findUser(@Path("id") userId: String): Response<User>

    suspend fun getUser(userId: String): User? = findUser(userId).bodyOrNull()

    /** Signs the device's user in, registering it when its open id is new. */
    @POST("api/users")
    suspend fun loginUser(@Body user: User): User

    /** One-click sign-in: the carrier's token stands for the phone number. */
    @POST("api/login/one-click")
    suspend fun loginUmengPhone(@Body request: UmengAuthTokenRequest): User

    /** Sign-in by a phone number whose SMS code the SMS service has just checked. */
    @POST("api/login/phone")
    suspend fun loginUmengCurrentPhone(@Body request: UmengAuthCurrentPhoneTokenRequest): User

    /** Sends a login code to the phone (at most one a minute). */
    @POST("api/sms/login")
    suspend fun sendSmsForLogin(@Body phone: Map<String, String>): Response<Unit>

    /** Sign-in by a WeChat authorization code (appid, secret, code; user_id and unique_id of the device's user). */
    @POST("api/login/wechat")
    suspend fun loginWxAuth(@Body request: Map<String, String>): User

    @POST("api/token")
    suspend fun requestToken(@Body request: TokenRequest): Token

    @POST("api/keys/exchange")
    suspend fun exchangeKey(@Body request: ExchangeKeyRequest): ExchangeKeyResponse

    /** The newest version; canUpgrade tells whether it is newer than versionCode. */
    @GET("api/app/version")
    suspend fun checkAppVersion(@Query("versionCode") versionCode: Int): AppVersionModel

    @GET("api/ad-setting")
    suspend fun loadAdSetting(): AdSetting

    @GET("api/welfare/settings")
    suspend fun loadWelfareSettings(): WelfareSettings

    /** What the signed-in user has claimed today. */
    @GET("api/welfare/times")
    suspend fun loadUserWelfareTimes(): UserWelfareTimes

    @GET("api/welfare/last-use-times")
    suspend fun loadLastUseTimes(): List<UserUseLastServiceTime>

    /** Today's watch-to-earn rounds: how long each takes, what it pays, how many are used. */
    @GET("api/welfare/watch-movie")
    suspend fun loadWatchMovieItem(): WatchMovieGetCointItem

    /** This week's sign-in days (SignStatus). */
    @GET("api/welfare/sign-list")
    suspend fun loadSignList(): List<UserSign>

    /** Claims a reward; the backend's rules decide (failReason SUCCESS when coins were paid). */
    @POST("api/rewards")
    suspend fun updateReward(@Body request: RewardRequest): RewardResponse

    /** The user's coin records, page from 1, newest first. */
    @GET("api/rewards")
    suspend fun loadRewardDetails(@Query("page") page: Int, @Query("size") size: Int): ResponseModel<UserRewardDetail>

    /** The user's cash records (BalanceChangeType), page from 1, newest first. */
    @GET("api/balance-changes")
    suspend fun loadBalanceDetails(@Query("page") page: Int, @Query("size") size: Int): ResponseModel<UserBalanceDetail>

    /** Pays cash out; status SUCCESS, or FAIL with a WithdrawFailReason as errorCode. */
    @POST("api/withdraws")
    suspend fun withdraw(@Body request: WithdrawInfoRequest): WithdrawInfoResponse

    @GET("api/withdraws")
    suspend fun loadWithdraws(): List<WithdrawDetail>

    /** The withdrawal's state as WithdrawInfoResponse. */
    @GET("api/withdraws/{orderId}")
    suspend fun loadWithdraw(@Path("orderId") orderId: String): WithdrawInfoResponse

    /** Makes the signed-in user a captain with an invite code of its own (the same team when it is one). */
    @POST("api/captains")
    suspend fun createCaptain(): RetailCaptain

    /** The user's team with its income and members; 404 when the user has none. */
    @GET("api/captains/{userId}")
    suspend fun findCaptain(@Path("userId") userId: String): Response<RetailCaptain>

    /** The signed-in captain's income records, newest first; level 1 or 2 keeps one level of members. */
    @GET("api/captains/income")
    suspend fun loadCaptainIncome(@Query("page") page: Int, @Query("size") size: Int, @Query("level") level: Int?): ResponseModel<CaptionIncomeDetail>

    /** The members the signed-in user brought: level 1 its friends, 2 their friends. */
    @GET("api/invites")
    suspend fun loadInvites(@Query("level") level: Int): List<User>

    /** Joins the team of invite_code; 404 for an unknown code, 409 when the user has a team or the code is its own. */
    @POST("api/invites")
    suspend fun bindInvite(@Body request: Map<String, String>): Response<User>

    /** Ends the session: the token stops working; the user's online status comes back. */
    @POST("api/logout")
    suspend fun logout(): String

    @POST("api/opt-logs")
    suspend fun sendUserOptLog(@Body optLog: UserOptLog): Response<Unit>

    /** A new unpaid order of a product (product_id, channel, extra): order_id, amount, state, and the token the cashier pays it by; 404 for an unknown product. */
    @POST("api/pay/orders")
    suspend fun createPayOrder(@Body request: Map<String, String?>): Map<String, String>

    /** The signed-in user's order as it stands (state UNPAID or PAID). */
    @GET("api/pay/orders/{orderId}")
    suspend fun loadPayOrder(@Path("orderId") orderId: String): Map<String, String>
}

private fun <T> Response<T>.bodyOrNull(): T? = when {
    isSuccessful -> body()
    code() == 404 -> null
    else -> throw retrofit2.HttpException(this)
}
