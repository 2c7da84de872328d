package app.network

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.mivorio.lwatch.R
import com.mivorio.lwatch.security.SignDataRequest
import com.mivorio.lwatch.security.SignDataRequestHelper
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.LocalDateTime
import java.util.function.Supplier

/**
 * Builds the backend client. The base URL is a setting: the system property lwatch.api.base_url,
 * else the string resource api_base_url. Requests carry the access token that
 * MainViewModel.fetchToken keeps in AppPrefs; after the key exchange (MainViewModel.exchangeKey)
 * their JSON bodies, and the answers, travel signed and encrypted (SignDataRequestHelper).
 */
object NetworkConfig {
    /** Holds no pins, as the backend's certificate hashes are in no file: HTTPS hosts go by the system's trust store. */
    @JvmField
    val certificatePinner: CertificatePinner = CertificatePinner.Builder().build()

    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    fun baseUrl(context: Context): String =
        System.getProperty("lwatch.api.base_url") ?: context.getString(R.string.api_base_url)

    /** The backend's RSA public key (X.509, Base64) that wraps the session key: lwatch.api.public_key, else api_public_key. */
    fun publicKey(context: Context): String =
        System.getProperty("lwatch.api.public_key") ?: context.getString(R.string.api_public_key)

    @JvmStatic
    fun createRetrofit(context: Context): ApiClient {
        val prefs = context.applicationContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val client = OkHttpClient.Builder()
            .certificatePinner(certificatePinner)
            .addInterceptor { chain ->
                val token = prefs.getString("access_token", null)
                val request = if (token == null) chain.request() else chain.request().newBuilder()
                    .header("Authorization", "${prefs.getString("token_type", "Bearer")} $token").build()
                chain.proceed(request)
            }
            .addInterceptor { chain -> sealed(chain, prefs) }
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl(context))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return ApiClient(retrofit.create(ApiService::class.java))
    }

    private fun sealed(chain: Interceptor.Chain, prefs: SharedPreferences): Response {
        val keyId = prefs.getString("session_key_id", null)
        val key = prefs.getString("session_key", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
        var request = chain.request()
        if (keyId == null || key == null) return chain.proceed(request)
        val body = request.body
        if (body != null && body.contentType()?.subtype == "json") {
            val raw = Buffer().also { body.writeTo(it) }.readUtf8()
            val signed = SignDataRequestHelper.createSignDataRequest(JsonParser.parseString(raw), key, keyId)
            request = request.newBuilder().method(request.method, gson.toJson(signed).toRequestBody(body.contentType())).build()
        }
        val response = chain.proceed(request.newBuilder().header("X-Key-Id", keyId).build())
        val sealedBody = response.body
        if (response.header("X-Signed") != "1" || sealedBody == null) return response
        val type = sealedBody.contentType()
        val plain = SignDataRequestHelper.parseSignDataRequest(gson.fromJson(sealedBody.string(), SignDataRequest::class.java), key)
        return response.newBuilder().body(plain.toResponseBody(type)).build()
    }

    fun getApiProvider(context: Context): Supplier<ApiService> = Supplier { createRetrofit(context).getService() }

    class ApiClient(private val service: ApiService) {
        fun getService(): ApiService = service

        fun create(): ApiService = service
    }
}
