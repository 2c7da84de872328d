package app.ui.eatsubsidy

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.ui.verifyphone.VerifyCheckListener
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS

/** The verify screen's confirm: the SMS service checks the typed code for the phone. */
fun clickHandler(code: MutableState<String>, navController: NavHostController, viewModel: MainViewModel, phone: String): () -> Unit = {
    UMSMS.checkVerificationCode(phone, code.value.trim(), VerifyCheckListener(code, navController, viewModel, phone))
}
