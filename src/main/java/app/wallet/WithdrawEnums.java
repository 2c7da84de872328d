package app.wallet;

import com.mivorio.lwatch.data.model.WithdrawFailReason;
import com.mivorio.lwatch.data.model.WithdrawStatus;

import app.push2.CommonUtils;

import collections.ChannelFlowContinuation;

public abstract class WithdrawEnums {
    /**
     * Built once at class load from values(), so entries follow each enum's declaration order.
     */
    public static final ChannelFlowContinuation withdrawStatusItems = CommonUtils.createEnumEntries(WithdrawStatus.values());
    public static final ChannelFlowContinuation withdrawFailReasonItems = CommonUtils.createEnumEntries(WithdrawFailReason.values());
}
