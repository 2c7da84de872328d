package pay

import com.bytedance.sdk.empay.proguard.e.a_2

/**
 * Description 支付用的
 */
class PaymentOrder(/**
     * 商品码
     */
    val code: String,
    /**
     * 订单金额
     */
    val amount: String,
    /**
     * 购买成功展示文案
     */
    val successDesc: String, /**
     * 商品金额充值失败兜底文案
     */
    val activateFailDesc: String,
    style: String,
    payToken: String) :
        a_2()
