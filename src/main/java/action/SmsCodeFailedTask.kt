package action

import android.widget.Toast
import com.mivorio.lwatch.viewmodel.MainViewModel

/** An SMS code could not be sent; the user is told why on the UI thread. */
class SmsCodeFailedTask(private val viewModel: MainViewModel, private val errorCode: Int, private val kind: Int) : Runnable {
    override fun run() {
        viewModel.setLoading(false)
        Toast.makeText(viewModel.appContext, "获取验证码失败: $errorCode", Toast.LENGTH_LONG).show()
    }
}
