/*
 * Exposes the withdraw status and withdraw failure reason enum constants as EnumEntries lists,
 * each built once from values() when the class loads.
 */
package app.wallet;

import com.mivorio.lwatch.data.model.WithdrawFailReason;
import com.mivorio.lwatch.data.model.WithdrawStatus;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class WithdrawEnums {
    public static final EnumEntries<WithdrawStatus> withdrawStatusItems = EnumEntriesKt.enumEntries(WithdrawStatus.values());
    public static final EnumEntries<WithdrawFailReason> withdrawFailReasonItems = EnumEntriesKt.enumEntries(WithdrawFailReason.values());
}
