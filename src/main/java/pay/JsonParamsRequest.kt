/*
 * Request type offering a no-argument constructor and a JSON-parameter constructor whose type
 * defaults to 0.
 */
package pay

import com.bytedance.sdk.empay.proguard.e.a_2
import org.json.JSONObject

/**
 * @description 支持json参数
 */
class JsonParamsRequest : a_2 {
    @JvmOverloads
    constructor(params: JSONObject,
        type: Int = 0) : super()

    constructor() : super()
}
