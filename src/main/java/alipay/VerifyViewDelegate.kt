/*
 * When the auth page creates the custom layout, finds the WeChat row and gives it a click listener
 * bound to the owner; without the row nothing is attached.
 */
package alipay

import android.view.View
import android.widget.RelativeLayout
import com.mivorio.lwatch.R
import com.umeng.umverify.view.UMAbstractPnsViewDelegate

class VerifyViewDelegate(val owner: LoginVerifyHelper) : UMAbstractPnsViewDelegate() {
    override fun onViewCreated(view: View) {
        val rl: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.dialog_wechat_rl)
        rl?.setOnClickListener(WeChatLoginClickListener(owner, rl))
    }
}
