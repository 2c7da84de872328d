// Stand-in for the app backend's orders and the EMPay order server, with PayGateway standing in for the
// pay platform's ledger (CJPay): what each trade was paid. State in memory.
package backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The pay platform's ledger: the amount (cents) paid for each trade; the cashier stand-in settles trades. */
object PayGateway {
    private val paid = ConcurrentHashMap<String, Int>()

    fun settle(tradeNo: String, amount: Int) {
        paid[tradeNo] = amount
    }

    fun paid(tradeNo: String): Int? = paid[tradeNo]
}

/**
 * Orders of the operator's products (code -> price in cents). An order's token is what the app hands
 * the EMPay SDK: the order id and amount, signed with the backend's key, so the EMPay server only
 * makes trades for orders the backend issued. An order is PAID once the pay platform has the
 * trade's full amount.
 */
class Payments(private val products: Map<String, Int> = mapOf("vip_month" to 1800, "vip_year" to 16800)) {
    private class Order(val id: String, val userId: String, val product: String, val amount: Int, var state: String = "UNPAID", var tradeNo: String? = null)

    private val key = UUID.randomUUID().toString().toByteArray()
    private val orders = ConcurrentHashMap<String, Order>()
    private val trades = ConcurrentHashMap<String, Order>()

    private fun sign(orderId: String, amount: Int): String =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal("$orderId|$amount".toByteArray()) }
            .joinToString("") { "%02x".format(it) }

    /** A new unpaid order of the user for a product; null for an unknown product. */
    fun create(userId: String, productId: String, channel: String?): JsonObject? {
        val amount = products[productId] ?: return null
        val order = Order(UUID.randomUUID().toString(), userId, productId, amount)
        orders[order.id] = order
        val token = JsonObject().apply {
            addProperty("order_id", order.id)
            addProperty("amount", amount)
            addProperty("channel", channel)
            addProperty("sign", sign(order.id, amount))
        }
        return view(order).apply { addProperty("token", token.toString()) }
    }

    /** The user's order as it stands; null when it is not the user's. */
    fun find(userId: String, orderId: String): JsonObject? = orders[orderId]?.takeIf { it.userId == userId }?.let { view(it) }

    /** EMPay: a trade for the order of a signed, unpaid token (is_right false for any other). */
    fun buildTrade(token: JsonObject): JsonObject {
        val order = orders[token.get("order_id")?.asString.orEmpty()]
        val right = order != null && order.state == "UNPAID" && token.get("sign")?.asString == sign(order.id, order.amount)
        if (!right) return JsonObject().apply { addProperty("is_right", false) }
        val tradeNo = "T" + UUID.randomUUID().toString().replace("-", "")
        order!!.tradeNo = tradeNo
        trades[tradeNo] = order
        return trade(order).apply {
            addProperty("pay_data", JsonObject().apply {
                addProperty("trade_no", tradeNo)
                addProperty("total_amount", order.amount.toString())
                addProperty("subject", order.product)
            }.toString())
        }
    }

    /** EMPay: the trade's state; the order becomes PAID once the platform has its full amount. */
    fun checkTrade(tradeNo: String): JsonObject? {
        val order = trades[tradeNo] ?: return null
        if (order.state == "UNPAID" && PayGateway.paid(tradeNo) == order.amount) order.state = "PAID"
        return trade(order)
    }

    private fun trade(order: Order) = JsonObject().apply {
        addProperty("trade_no", order.tradeNo)
        addProperty("is_right", true)
        addProperty("is_pay_success", order.state == "PAID")
    }

    private fun view(order: Order) = JsonObject().apply {
        addProperty("order_id", order.id)
        addProperty("product_id", order.product)
        addProperty("amount", order.amount.toString())
        addProperty("state", order.state)
    }
}
