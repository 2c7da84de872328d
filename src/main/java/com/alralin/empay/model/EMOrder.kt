package com.alralin.empay.model

/**
 * An order on the EMPay server: its trade number, whether the server accepted it (isRight), the
 * cashier's pay parameters (payData, a JSON object as text) and whether it is paid.
 */
class EMOrder(
    val tradeNo: String? = null,
    val isRight: Boolean = false,
    val payData: String? = null,
    val isPaySuccess: Boolean = false,
)
