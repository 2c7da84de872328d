package com.bytedance.sdk.empay.proguard.e

import java.io.Serializable

/** Base of the cashier's request and order objects (kept across the cashier's screens). */
open class a_2 : Serializable
