package com.alralin.empay.init

/** How an order is polled after the cashier reports it paid: the first gap (ms, growing by itself each time) and the number of checks. */
object EMSettings {
    var checkOrderTimeInterval = 1000L
    var checkOrderCount = 3

    fun checkOrderTimeInterval(): Long = checkOrderTimeInterval

    fun checkOrderCount(): Int = checkOrderCount
}
