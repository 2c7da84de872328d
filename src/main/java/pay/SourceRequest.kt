package pay

import com.bytedance.sdk.empay.proguard.e.a_2

/**
 *                                                               来源需求
 */
class SourceRequest @JvmOverloads constructor(val from: String) :
        a_2()
