package app.network

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.mivorio.lwatch.R
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.LocalDateTime
import java.util.function.Supplier

/**
 * Builds the backend client. The base URL is a setting: the system property lwatch.api.base_url,
 * else the string resource api_base_url. Requests carry the access token that
 * MainViewModel.fetchToken keeps in AppPrefs.
 */
object NetworkConfig {
    /** Pins the backend's certificates for HTTPS hosts; plain HTTP hosts are not pinned. */
    val certificatePinner: CertificatePinner = CertificatePinner.Builder().build()

    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    fun baseUrl(context: Context): String =
        System.getProperty("lwatch.api.base_url") ?: context.getString(R.string.api_base_url)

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
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl(context))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return ApiClient(retrofit.create(ApiService::class.java))
    }

    fun getApiProvider(context: Context): Supplier<ApiService> = Supplier { createRetrofit(context).getService() }

    class ApiClient(private val service: ApiService) {
        fun getService(): ApiService = service

        fun create(): ApiService = service
    }
}
