package applog

import android.content.Context
import com.bytedance.applog.AppLog

/**
 * The app's own settings for the shared AppLog instance, applied before AppLog.init: events are
 * tied to the signed-in user id that the app keeps in AppPrefs.
 */
object AppLogConfigurator {
    fun setup(context: Context, appLog: AppLog) {
        val userId = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("user_id", null)
        appLog.setUserUniqueID(userId)
    }
}
