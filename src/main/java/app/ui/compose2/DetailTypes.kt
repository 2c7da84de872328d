package app.ui.compose2

import com.mivorio.lwatch.data.model.BalanceChangeType
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum

/** What each record of the income detail's lists was for: coin records by reward type, cash records by change type. */
object DetailTypes {
    val reward = WelfareSettingsRewardTypeEnum.entries
    val balance = BalanceChangeType.entries
}
