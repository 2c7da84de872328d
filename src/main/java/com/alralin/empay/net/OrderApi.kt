package com.alralin.empay.net

import com.alralin.empay.init.EMInfo
import com.alralin.empay.model.EMOrder
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** The EMPay server's orders: buildOrder turns the merchant's order params into a cashier order; checkOrder reads its state. */
object OrderApi {
    private val client = OkHttpClient()
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun buildOrder(orderParams: String?, callback: IEMApiCallback<EMOrder?>) =
        call(Request.Builder().url(EMInfo.host + "api/empay/orders")
            .post(orderParams.orEmpty().toRequestBody("application/json".toMediaType())).build(), callback)

    fun checkOrder(tradeNo: String?, callback: IEMApiCallback<EMOrder?>) =
        call(Request.Builder().url(EMInfo.host + "api/empay/orders/" + tradeNo).build(), callback)

    /** Answers on the main thread: the order, or the HTTP status (-1 when the server can't be reached). */
    private fun call(request: Request, callback: IEMApiCallback<EMOrder?>) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                EMInfo.mainH.post { callback.onApiFail(-1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string() }
                EMInfo.mainH.post {
                    if (response.isSuccessful) callback.onApiSuccess(gson.fromJson(text, EMOrder::class.java))
                    else callback.onApiFail(response.code, text)
                }
            }
        })
    }
}
