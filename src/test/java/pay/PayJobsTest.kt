package pay

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.network.NetworkConfig
import backend.BackendStandIn
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A purchase through MainViewModel.pay: the backend's order, the EMPay cashier (CJPay stand-in), the backend's check. */
@RunWith(RobolectricTestRunner::class)
class PayJobsTest {
    private val backend = BackendStandIn().also { System.setProperty("lwatch.api.base_url", it.start()) }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun buy(productId: String, cashierAnswer: Int? = null, forgedToken: String? = null): Pair<MainViewModel.PayResult, String?> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.mainViewModel
        val api = NetworkConfig.createRetrofit(activity).getService()
        runBlocking { vm.loginUser(api, User(uniqueId = "device-pay")) }
        cashierAnswer?.let { TTCJPayUtils.answerNextPay(it) }
        vm.viewModelScope.launch {
            if (forgedToken == null) vm.pay(productId, "douyin")
            else suspendCoroutineUninterceptedOrReturn<Any?> { vm.pay(null, null, null, "order-x", null, forgedToken, it) }
        }
        repeat(1000) { if (vm.payResultLiveData.value == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(10) } }
        val result = vm.payResultLiveData.value!!
        return result to result.orderId?.let { runCatching { runBlocking { api.loadPayOrder(it)["state"] } }.getOrNull() }
    }

    @Test
    fun theCashierStandInLeavesTheOrderUnpaid() {
        val (result, state) = buy("vip_month")
        assertEquals("CANCELLED", result.status)
        assertEquals(TTCJPayResult.CODE_CANCELED, result.code)
        assertEquals("UNPAID", state)
    }

    @Test
    fun eachCashierAnswerIsHandled() {
        val (paid, paidState) = buy("vip_month", TTCJPayResult.CODE_SUCCESS)
        assertEquals("PAID" to "PAID", paid.status to paidState)
        val (failed, failedState) = buy("vip_year", TTCJPayResult.CODE_FAILED)
        assertEquals("FAILED" to "UNPAID", failed.status to failedState)
        assertEquals(TTCJPayResult.CODE_FAILED, failed.code)
    }

    @Test
    fun ordersTheBackendDidNotIssueFailBeforeTheCashier() {
        val (unknown, _) = buy("no_such_product")
        assertEquals("FAILED" to null, unknown.status to unknown.orderId)
        val (forged, _) = buy("", null, """{"order_id":"order-x","amount":1,"sign":"00"}""")
        assertEquals("FAILED" to -202, forged.status to forged.code)
    }
}
