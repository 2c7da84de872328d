package app.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import action.PhoneLoginClick
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The input-phone screen's two sign-in buttons: action.PhoneLoginClick's phone and WeChat forms. */
@Suppress("UNCHECKED_CAST")
object ComposeCallbacks {
    fun onPhoneLogin(context: Context, keyboard: SoftwareKeyboardController?, loginType: MutableState<String>, phone: MutableState<String>,
                     agreed: MutableState<Boolean>, viewModel: MainViewModel, navController: NavHostController, agreementDialog: MutableState<Boolean>) =
        PhoneLoginClick(context, keyboard, loginType as MutableState<Any>, phone, agreed, viewModel, navController, agreementDialog as MutableState<Any>)()

    fun onWeixinLogin(loading: MutableState<Boolean>, context: Context, viewModel: MainViewModel, navController: NavHostController, phone: MutableState<String>,
                      agreed: MutableState<Boolean>, wxCode: MutableState<String>, agreementDialog: MutableState<Boolean>) =
        PhoneLoginClick(loading as MutableState<Any>, context, viewModel, navController, phone, agreed, wxCode as MutableState<Any>, agreementDialog)()
}
