package com.bytedance.sdk.empay.proguard.common

/** One name=value of a signed query string. */
class NameValuePair(val name: String, val value: String?)
