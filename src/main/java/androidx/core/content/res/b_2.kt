package androidx.core.content.res

import android.widget.Toast
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The app's own task (under a short name): an SMS code could not be sent; the user is told why on the UI thread. */
class b_2(private val viewModel: MainViewModel, private val errorCode: Int, private val kind: Int) : Runnable {
    override fun run() {
        viewModel.setLoading(false)
        Toast.makeText(viewModel.appContext, "获取验证码失败: $errorCode", Toast.LENGTH_LONG).show()
    }
}
