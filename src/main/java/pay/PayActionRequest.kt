/*
 * Request holder for payment actions, built either from one value checked by type or from a
 * parameter map kept in params.
 */
package pay

import com.bytedance.sdk.empay.proguard.e.a_2
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

/**
 *                   支付统一的请求参数
 */
class PayActionRequest : a_2 {
    var params: Map<*, *>? = null

    /**
     * Types other than 1 to 4 skip the check, so a null value passes.
     */
    constructor(value: String?, type: Int) : super() {
        // 按 type 校验对应参数非空
        when (type) {
            1 -> Intrinsics.checkParameterIsNotNull(value, "from")
            2 -> Intrinsics.checkParameterIsNotNull(value, "token")
            3, 4 -> Intrinsics.checkParameterIsNotNull(value, "code")
        }
    }

    constructor(params: HashMap<*, *>) : super() {
        this.params = params
    }
}
