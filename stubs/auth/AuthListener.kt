// Stands in for the Alipay SDK's OAuth callback (OpenAuthTask.Callback): the answer of the
// authorization step, its result code (9000 is success), message and the result bundle
// (auth_code among it).
package auth

import android.os.Bundle

interface AuthListener {
    fun onAuthResult(errorCode: Int, errorMsg: String?, authBundle: Bundle?)
}
