package action

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.UMSMS

/** Phone sign-in once the agreement is accepted: the SMS code goes out, then the verify screen opens. */
object AppUtils {
    fun loginWithPhone(phone: MutableState<String>, viewModel: MainViewModel, navController: NavHostController) {
        Log.d("UMengVerifyHelper", "GetAuthCode: ${phone.value}")
        UMSMS.getVerificationCode(phone.value.trim(), "SMS_468340396", SmsCodeRetryListener(viewModel, navController, phone))
    }
}
