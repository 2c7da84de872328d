package app.ui

import app.ui.components.MainViewModelAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.network.NetworkConfig
import app.ui.components.NormalButton
import app.ui.components.TopBar
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.time.format.DateTimeFormatter

/** The captain programme's rules as the backend keeps them. */
private val captainRules = listOf(
    "1. 创建推广门派后获得专属邀请码。",
    "2. 好友用您的邀请码注册后成为内门弟子，您分得其金币收益的50%。",
    "3. 内门弟子邀请的用户成为外门弟子，您分得其金币收益的10%。",
)

/**
 * The promotion team of the signed-in user (route captianIncomeDetail): without one, the way to
 * create it; with one, its invite code, income, members and income records.
 */
@Composable
fun captainInfoScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val user = mainViewModel.userLiveData.observeAsState(mainViewModel.userLiveData.value)
    val captain = mainViewModel.retailCaptain.observeAsState(mainViewModel.retailCaptain.value)
    val incomes = mainViewModel.captainIncomeDetails.observeAsState(emptyList())
    val loading = mainViewModel.isLoading.observeAsState(false)
    LaunchedEffect(user.value?.id, captain.value?.id) {
        val api = NetworkConfig.createRetrofit(mainViewModel.getAppContext()).getService()
        val id = user.value?.id ?: return@LaunchedEffect
        if (mainViewModel.loadRetailCaptain(api, id)) mainViewModel.loadInviteRecords(1, api)
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.secondaryContainer).padding(horizontal = 12.dp)) {
        TopBar("推广收益", navController)
        val team = captain.value
        LazyColumn(Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (team == null) {
                item {
                    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.Center) {
                        NormalButton(Modifier.height(48.dp).width(228.dp), text = "创建推广门派") {
                            if (loading.value != true) MainViewModelAction(7, mainViewModel)()
                        }
                    }
                }
            } else {
                item { CaptainLine("邀请码", team.inviteCode.orEmpty()) }
                item { CaptainLine("今日收益", "${team.currDayIncome ?: 0f}") }
                item { CaptainLine("本月收益", "${team.currMonthIncome ?: 0f}") }
                item { CaptainLine("内门弟子", "${team.firstMembers ?: 0}") }
                item { CaptainLine("外门弟子", "${team.secondMembers ?: 0}") }
                items(incomes.value.orEmpty()) { income ->
                    CaptainLine(income.createTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).orEmpty(), "+${income.income ?: 0f}")
                }
            }
            items(captainRules) { rule ->
                Text(rule, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun CaptainLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
        Text(value, color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.titleSmall)
    }
}
