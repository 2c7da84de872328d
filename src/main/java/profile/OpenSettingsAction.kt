/*
 * A no-argument function object that, for kind 0 only, opens the system app-details settings
 * screen for this app's own package; the other kinds fall through the when and do nothing when
 * invoked. The constructor is private, so the four companion values are the only instances.
 */
package profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.mobile.auth.gatewayauth.utils.ReflectionUtils

class OpenSettingsAction private constructor(private val kind: Int) : () -> Unit {
    override operator fun invoke() {
        openSettings()
    }
    
    private fun openSettings() {
        when (kind) {
            0 -> {
                val applicationContext: Context = ReflectionUtils.getApplication().getApplicationContext()
                val intent = Intent()
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                
                val packageName: String = applicationContext.getPackageName()
                val uri = Uri.fromParts("package", packageName, null)
                
                intent.setData(uri)
                // NEW_TASK is needed because startActivity is called on the application context;
                // Android rejects an activity start from a non-activity context without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            }
        }
    }
    
    
    companion object {
        val OPEN_SETTINGS = OpenSettingsAction(kind = 0)
        val NO_OP_1 = OpenSettingsAction(kind = 1)
        val NO_OP_2 = OpenSettingsAction(kind = 2)
        val NO_OP_3= OpenSettingsAction(kind = 3)
    }
}
