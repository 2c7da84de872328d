/*
 * Reads the payment types of the current cashier session from CashierGlobalState.getPayTypeItem()
 * on each call. It answers questions about them by scanning sub_pay_type_info_list for entries
 * whose sub_pay_type matches a fixed string. Nothing is cached, so every result follows what the
 * global state holds at call time. toAddCardMethod is the exception: it only copies fields from a
 * SubPayTypeInfo the caller supplies into a new PaymentMethodInfo.
 */
package com.bytedance.sdk.empay.proguard.cashier2

import android.text.TextUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.bytedance.sdk.empay.proguard.ag.CashierGlobalState

/**
 * 收银台支付类型辅助工具类。
 * <p>
 * 提供支付类型相关的辅助功能，包括：
 * <ul>
 *   <li>支付方式数据转换：将银行卡信息转换为添加卡片的支付方式信息</li>
 *   <li>支付状态查询：检查余额、收入等支付方式的激活状态</li>
 *   <li>首页支付方式：获取和检查首页展示的支付方式</li>
 *   <li>合并支付：检查余额和收入的合并支付功能</li>
 *   <li>银行卡统计：统计绑定的银行卡数量</li>
 * </ul>
 * </p>
 * <p>
 * 所有方法均位于伴生对象中，无需实例化即可使用。
 * 所有方法均处理 CashierGlobalState.getPayTypeItem() 可能为 null 的情况。
 * 支付类型检查基于 sub_pay_type 字段，状态检查基于 status 字段（"1" 表示激活）。
 * </p>
 */
class PaymentTypeHelper {
    companion object {

        /**
         * Copies display fields and pay_type_data fields into a new PaymentMethodInfo and marks it
         * as the add-card entry by setting both card_no and paymentType to "addcard".
         */
        fun toAddCardMethod(
            typeInfo: SubPayTypeInfo, isChecked: Boolean
        ): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.index = typeInfo.index
            paymentMethodInfo.icon_url = typeInfo.icon_url
            paymentMethodInfo.status = typeInfo.status
            paymentMethodInfo.title = typeInfo.title
            paymentMethodInfo.sub_title = typeInfo.sub_title
            paymentMethodInfo.mark = typeInfo.mark
            paymentMethodInfo.card_no = "addcard"
            paymentMethodInfo.isChecked = isChecked
            paymentMethodInfo.paymentType = "addcard"
            paymentMethodInfo.front_bank_code = typeInfo.pay_type_data.bank_code
            paymentMethodInfo.voucher_info = typeInfo.pay_type_data.voucher_info
            paymentMethodInfo.identity_verify_way = typeInfo.identity_verify_way
            paymentMethodInfo.card_add_ext = typeInfo.pay_type_data.card_add_ext
            paymentMethodInfo.card_type_name = typeInfo.pay_type_data.card_type
            paymentMethodInfo.voucher_msg_list = typeInfo.pay_type_data.voucher_msg_list
            paymentMethodInfo.standardRecDesc = typeInfo.pay_type_data.standard_rec_desc
            paymentMethodInfo.standardShowAmount = typeInfo.pay_type_data.standard_show_amount

            return paymentMethodInfo
        }


        /**
         * The argument is only tested for null; the count itself comes from the global state, not
         * from counterResponseBean. For example, entries of type bank_card, balance and bank_card
         * give 2.
         */
        fun countBankCards(counterResponseBean: CounterResponseBean?): Int {
            if (counterResponseBean == null) {
                return 0
            }
            val response = CashierGlobalState.getPayTypeItem()

            return if (response != null) {
                // 统计 sub_pay_type 为 "bank_card" 的支付方式数量
                val subPayTypeInfoList =
                    response.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val bankCardList =
                    subPayTypeInfoList.filter { it.sub_pay_type == "bank_card" }
                bankCardList.size
            } else {
                0
            }
        }

        /**
         * Only the first balance entry is checked; a missing entry or a status other than "1"
         * gives false.
         */
        fun isBalanceActive(): Boolean {
            val response = CashierGlobalState.getPayTypeItem()
            if (response != null) {
                // 查找 sub_pay_type 为 "balance" 的支付方式，并获取其状态
                val subPayTypeInfoList =
                    response.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val balanceInfo =
                    subPayTypeInfoList.firstOrNull { it.sub_pay_type == "balance" }
                return balanceInfo?.status == "1"
            }
            return false
        }

        /**
         * True when any balance entry has home_page_show set, whatever its status.
         */
        fun isBalanceOnHomePage(): Boolean {
            val response = CashierGlobalState.getPayTypeItem()
            if (response != null) {
                // 查找首页展示的 sub_pay_type 为 "balance" 的支付方式
                val subPayTypeInfoList =
                    response.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val balanceInfo =
                    subPayTypeInfoList.firstOrNull { it.sub_pay_type == "balance" && it.home_page_show }
                return balanceInfo != null
            }
            return false
        }

        /**
         * Builds a comma-separated list of codes for home-page entries in list order, renaming
         * bank_card to quickpay, credit_pay to creditpay and new_bank_card to addcard; other types
         * are skipped and duplicates repeat. For example, shown bank_card and balance entries plus
         * a hidden income entry give "quickpay,balance".
         */
        fun getHomePageTypes(): String {
            var result = ""
            var types = ""
            val response = CashierGlobalState.getPayTypeItem()
            val subPayTypeInfo =
                response?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
            if (subPayTypeInfo != null) {
                for (info in subPayTypeInfo) {
                    if (!info.home_page_show) {
                        continue
                    }
                    // Entries with a null sub_pay_type are skipped.
                    val subPayType = info.sub_pay_type ?: continue
                    when (subPayType) {
                        "bank_card" -> types += "quickpay,"
                        "income" -> types += "income,"
                        "credit_pay" -> types += "creditpay,"
                        "new_bank_card" -> types += "addcard,"
                        "balance" -> types += "balance,"
                    }
                }
            }
            // 去掉末尾的逗号
            if (!TextUtils.isEmpty(types)) {
                // Every token ends with a comma, so dropping the last character removes only the
                // final separator; with no tokens this step is skipped.
                result = types.substring(0, types.length - 1)
            }
            return result
        }

        fun isBalanceCombinePay(): Boolean {
            val response = CashierGlobalState.getPayTypeItem()
            if (response == null) {
                return false
            }
            // Unlike the status checks, this path uses safe calls at every level and returns false
            // when any level or show_combine_pay is null.
            val subPayTypeInfoList = response.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list ?: return false

            val balanceInfo = subPayTypeInfoList.firstOrNull { it.sub_pay_type == "balance" }
            // Only the first balance entry's flag is used.
            return balanceInfo?.pay_type_data?.show_combine_pay ?: false

        }

        fun isIncomeCombinePay(): Boolean {
            val response = CashierGlobalState.getPayTypeItem()
            if (response == null) {
                return false
            }
            val subPayTypeInfoList = response.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list ?: return false

            val incomeInfo = subPayTypeInfoList.firstOrNull { it.sub_pay_type == "income" }
            // Same rule as isBalanceCombinePay, applied to the first income entry.
            return incomeInfo?.pay_type_data?.show_combine_pay ?: false

        }

        fun isIncomeActive(): Boolean {
            val response = CashierGlobalState.getPayTypeItem()
            if (response != null) {
                // 查找 sub_pay_type 为 "income" 的支付方式，并获取其状态
                val subPayTypeInfoList =
                    response.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val incomeInfo =
                    subPayTypeInfoList.firstOrNull { it.sub_pay_type == "income" }
                // Same rule as isBalanceActive: the first income entry must have status "1".
                return incomeInfo?.status == "1"
            }
            return false
        }
    }

}
