/*
 * Renders the withdrawal rules panel: a padded, horizontally centered column with a title above a
 * lazy list, whose items come from withdrawRuleListContent passed directly as the list's content
 * lambda.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun WithdrawRuleDescContent() {
    // 构建内容布局
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 8 dp spacers give equal gaps above and below the title.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "示例短剧-提现规则",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
        // Below this gap, the list fills the width and grows with its items up to 240 dp, then
        // scrolls. Its background colors only the list, not the column padding.
        Spacer(modifier = Modifier.height(8.dp))
        // 规则列表，最大高度 240dp
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .heightIn(max = 240.dp),
            content = withdrawRuleListContent
        )
    }
}
