/*
 * Supplies three reusable composable bodies for lazy-list items, chosen by the integer kind fixed
 * at construction. The list calls invoke, which casts the nullable scope and composer to non-null
 * types and forwards to ItemContent. ItemContent branches on kind. Each branch either skips the
 * whole group or draws its content between optional trace events. Kind 0 and kind 1 each draw one
 * details composable, and any other kind draws a fixed sequence of rule paragraphs. The companion
 * object holds the shared instances, so callers reuse them rather than building one per item.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import compose.ComposableFunction3
import kotlin.jvm.internal.Lambda

class CaptainInfoItemLambda(val kind: Int) : Lambda<Unit>(3), ComposableFunction3 {
    /**
     * Every branch follows the same sequence: a skip test, then traceEventStart if tracing is on,
     * then the content, then traceEventEnd if tracing is on.
     */
    fun ItemContent(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1631087795, changed, -1,
                                "com.mivorio.lwatch.ui.captianinfo.ComposableSingletons\$CaptianInfoScreenKt.lambda-1.<anonymous> (CaptianInfoScreen.kt:266)")
                    }
                    CaptainInfoScreenKt.noFirstMembersIncomeDetails(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            // This uses the same mask and skip test as kind 0, so an unchanged item with a
            // skipping composer draws nothing new.
            1 -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1765966436, changed, -1,
                                "com.mivorio.lwatch.ui.captianinfo.ComposableSingletons\$CaptianInfoScreenKt.lambda-2.<anonymous> (CaptianInfoScreen.kt:286)")
                    }
                    CaptainInfoScreenKt.noSecondMembersIncomeDetails(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // Any kind other than 0 or 1 reaches this branch, so ITEM_RULES (kind 2) and every
                // other value render the rules list.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1179604940, changed, -1,
                                "com.mivorio.lwatch.ui.captianinfo.ComposableSingletons\$CaptianInfoScreenKt.lambda-3.<anonymous> (CaptianInfoScreen.kt:853)")
                    }
                    // The paragraphs are emitted in call order, each through ruleDescItem with the
                    // same flag value 6. Reordering these calls changes the order of the text on
                    // screen.
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "1.您通过创建推广门派，生成自己独有的邀请码进行推广蓝莓影院。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "2.好友通过您的邀请码注册使用蓝莓影院后，会成为您的内门弟子，您可以分享内门弟子金币收益的50%的收益奖励。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "3.当用户通过您的内门弟子的邀请码注册使用蓝莓影院后，会成为您的外门弟子，您可以分享外门弟子金币收益的10%的收益奖励。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "4.当月收益可在次月20号之后提现，未提现的金额将自动累计。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "5.提现一般3~5天内到账(您理解并同意如遇提现高峰或节假日，提现到账时间会延长)。活动高峰期间，由于网络拥堵，用户可能存在短时间内无法提现的情况。平台将尽最大努力及时恢复提现功能，但无需因此承担任何责任。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "6.为保证用户顺利提现，提现需用户按照提现页面规范操作，如用户未按提现要求操作或不符合第三方支付平台的要求等原因导致不能收款(如未做实名认证或提现前将支付账号与本平台账号解绑等)，所获得的红包将无法提现，本平台无需承担仟何责任")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "8.我们应用先进的人工智能分析您的行为，在提现/兑换过程中，为更好的保护用户账号及相关资产的安全，本平台有权审核您的订单，对您的提现的次数、金额和/或账号的数量进行限制，并随时提高安全校验措施(包括但不限于短信验证、身份验证等手段)，如用户未能通过安全校验的则将无法提现/兑换，如发现造假或其他不正当手段及舞弊行为，我们有权阻止您使用领取金币、提现、获取红包)以及取消您获得的红包。用户应自行承担因此不能提现/兑换所导致的不利后果，本平台对此不承担责任")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "9.用户通过平台举办的活动获得收益或奖励的，平台可能需要为用户代扣代缴税款或办理纳税申报。为履行上述法定义务，平台需依照税务机关实际要求，收集并提供用户实名信息、收益金额等涉税信息和资料。如用户未向平台提供信息或提供错误信息，可能导致平台无法办理纳税申报或纳税申报错误。如平台无法办理，用户应自行申报纳税，由此造成的其他不利后果由用户自行承担。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, "10.除本规则外，平台现行有效的《用户协议》《隐私政策》以及日常活动规则(统称为“前述协议”)同样适用。本规则及相关条款与前述协议相冲突的以本规则为准:本规则未约定的内容仍以前述协议为准。")
                    CaptainInfoScreenKt.ruleDescItem(composer, 6, ("11.在法律法规允许的范围内，平台有权对本规则进行变动或调整，相关变动或调整将公布在页面上，并于公布时即时生效，用户继续参与活动则视为同意并接受变动或者调整后的规则。如果用户拒绝说明的变更或者调整，请放弃参与变更后的活动。"))
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }

    /**
     * The as casts throw if scope or composer is null, so callers must pass non-null values even
     * though the signature allows null.
     */
    override fun invoke(scope: LazyItemScope?, composer: Composer?, changed: Int) {
        ItemContent(scope as LazyItemScope, composer as Composer, changed)
    }

    companion object {
        @JvmField
        val ITEM_INTRO = CaptainInfoItemLambda(0)

        @JvmField
        val ITEM_INVITE = CaptainInfoItemLambda(1)

        @JvmField
        val ITEM_RULES = CaptainInfoItemLambda(2)
    }
}
