package com.bytedance.sdk.empay.proguard.common

/** A payment that can't start; messageResId names the text shown (0: none). */
open class PayException(val messageResId: Int) : Exception()

/** The pay channel's app (WeChat …) is not installed. */
class AppNotInstalledException : PayException(0)

/** The pay channel's app can't take this payment (too old). */
class PayNotSupportedException : PayException(0)
