package cashier.fingerprint

import android.content.Context
import android.util.Log
import com.umeng.umverify.listener.UMAuthUIControlClickListener

/** Clicks on the one-click sign-in page (UMVerify's codes: 700000 back, 700001 other login, 700002 sign-in, 700003 agreement box, 700004 agreement link), logged. */
class UIClickListener : UMAuthUIControlClickListener {
    override fun onClick(code: String, context: Context?, json: String?) {
        Log.d("UMengVerifyHelper", "auth page click $code: $json")
    }
}
