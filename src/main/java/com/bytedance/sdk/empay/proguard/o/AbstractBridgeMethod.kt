/*
 * Abstract base extending XCoreBridgeMethod and implementing StatefulMethod, with no members
 * beyond an empty companion.
 */
package com.bytedance.sdk.empay.proguard.o

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

abstract class AbstractBridgeMethod : XCoreBridgeMethod(), StatefulMethod {
    companion object
}
