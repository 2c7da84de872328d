package app.feature.amount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.NormalButton
import app.ui.components.TopBar
import app.wallet.BalancePanel
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.AmountItem
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The amounts offered for withdrawal, in yuan. */
private val amountItems = listOf(
    AmountItem(0.3, true, "新人专享"),
    AmountItem(1.0, false, ""),
    AmountItem(5.0, false, ""),
    AmountItem(10.0, false, ""),
    AmountItem(20.0, false, ""),
    AmountItem(50.0, false, ""),
)

/**
 * The wallet: the balances, the amounts to withdraw (only one the balance covers can be chosen) and
 * the withdraw button, with links to the income detail and the withdraw records.
 */
@Composable
fun IncomeListScreen(navController: NavHostController, viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val user = viewModel.userLiveData.observeAsState(viewModel.userLiveData.value)
    val selectedIndex = remember { mutableStateOf(0) }
    LaunchedEffect(Unit) { viewModel.refreshBalance() }
    // The title's 提现记录 and the balance panel's white text stand on the header art, as on the withdraw records page.
    Box(modifier.fillMaxSize().background(MaterialTheme.colorScheme.secondaryContainer)) {
        Image(painterResource(R.drawable.bg_header), null, Modifier.fillMaxWidth().align(Alignment.TopCenter), contentScale = ContentScale.Crop)
        Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            IncomeListTitle(navController, OpenWithdrawListAction(navController))
            Spacer(Modifier.height(16.dp))
            user.value?.let { BalancePanel(it, navController, viewModel, OpenIncomeDetailAction(navController)) }
            Spacer(Modifier.height(16.dp))
            AmountPanel(selectedIndex.value, amountItems, viewModel) { selectedIndex.value = it }
            Spacer(Modifier.height(16.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                NormalButton(
                    modifier = Modifier.height(48.dp).width(228.dp),
                    text = "立即提现",
                    onClick = WithdrawClickAction(amountItems, viewModel, navController, user, selectedIndex)
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(
                "收益明细", Modifier.fillMaxWidth().clickable(onClick = OpenIncomeDetailAction(navController)).padding(8.dp),
                color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** The title bar with the way back; onRecords opens the withdraw records. */
@Composable
fun IncomeListTitle(navController: NavHostController, onRecords: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { TopBar("我的钱包", navController) }
        Text("提现记录", Modifier.clickable(onClick = onRecords).padding(8.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The amounts in a grid of three; onSelect gets the position of the one chosen. */
@Composable
fun AmountPanel(panelId: Int, items: List<AmountItem>, viewModel: MainViewModel, onSelect: (Int) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxWidth().height(180.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = IncomeGridContent(items, panelId, viewModel, onSelect)
    )
}

/**
 * One amount; panelId is the position chosen, which is drawn framed. A click chooses this one only
 * when the available balance covers it (WithdrawBalanceCheck).
 */
@Composable
fun AmountOption(panelId: Int, position: Int, item: AmountItem, viewModel: MainViewModel, onPayment: (Int) -> Unit) {
    val user = viewModel.userLiveData.observeAsState(viewModel.userLiveData.value)
    val selected = panelId == position
    Column(
        Modifier.height(80.dp).background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
            .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = WithdrawBalanceCheck(0, item, onPayment, position, user)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text("${item.amount}元", color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        if (item.desc.isNotEmpty()) Text(item.desc, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodySmall)
    }
}
