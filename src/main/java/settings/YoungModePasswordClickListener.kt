/*
 * Handles the confirm button of the young-mode password dialog and keeps the password in the
 * AppPrefs shared preferences under young_mode_password. With a stored password, an exact match
 * toggles young mode (enable true turns it off, false turns it on) and a mismatch only shows an
 * error toast. With none stored, a non-empty entry becomes the password and turns the mode on. The
 * dialog is dismissed on every path.
 */
package settings

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import login.setYoungMode

internal class YoungModePasswordClickListener(
    private val passwordInput: EditText,
    private val context: Context,
    private val enable: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val inputPassword = passwordInput.text.toString()
        val prefs = context.getSharedPreferences("AppPrefs", 0)
        val savedPassword = prefs.getString("young_mode_password", "")
        // getString falls back to an empty string, so an absent key and an empty stored value both
        // take the first-time branch.
        if (!savedPassword.isNullOrEmpty()) {
            // The comparison is exact with no trimming, so "1234 " does not match "1234".
            if (inputPassword == savedPassword) {
                if (enable) {
                    setYoungMode(context, false)
                    android.widget.Toast.makeText(context, "青少年模式已关闭", android.widget.Toast.LENGTH_LONG).show()
                } else {
                    setYoungMode(context, true)
                    android.widget.Toast.makeText(context, "青少年模式已开启", android.widget.Toast.LENGTH_LONG).show()
                }
            } else {
                android.widget.Toast.makeText(context, "密码错误，请重试", android.widget.Toast.LENGTH_LONG).show()
            }
        } else {
            // No password stored yet: the entered one becomes the password
            if (inputPassword.isNotEmpty()) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the password is already readable when setYoungMode runs.
                prefs.edit().putString("young_mode_password", inputPassword).apply()
                setYoungMode(context, true)
                android.widget.Toast.makeText(context, "青少年模式已开启，密码已设置", android.widget.Toast.LENGTH_LONG).show()
            } else {
                // With an empty entry nothing is stored and the mode stays unchanged; the user
                // only sees the empty-password toast.
                android.widget.Toast.makeText(context, "密码不能为空", android.widget.Toast.LENGTH_LONG).show()
            }
        }
        dialog.dismiss()
    }
}
