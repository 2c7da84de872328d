package app.push4

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.mivorio.lwatch.message.MfrMessageActivity
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MessageClickListener(private val activity: Activity, private val mode: Int) : UmengNotifyClick() {

    /**
     * Mode 0 expects the com.mivorio.lwatch.message activity; any other mode expects the thirdsdk
     * one. The body is handed over on the UI thread, and empty bodies are ignored.
     */
    override fun onMessage(msg: UMessage) {
        if (mode == 0) {
            var body = msg.raw.toString()
            Log.d("MfrMessageActivity", "body: $body")
            if (!TextUtils.isEmpty(body)) {
                (activity as MfrMessageActivity).run {
                    runOnUiThread { handleMessageBody(body) }
                }
            }
        } else {
            var body = msg.raw.toString()
            (activity as com.mivorio.lwatch.thirdsdk.MfrMessageActivity).let {
                Log.d(it.tag, "body: $body")
                if (body.isNotEmpty()) {
                    it.runOnUiThread { it.handleMessageBody(body) }
                }
            }
        }
    }
}
