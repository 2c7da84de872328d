/*
 * Wraps the private "app_usage_prefs" SharedPreferences file so callers read and write it
 * directly.
 */
package alipay

import android.content.Context
import android.content.SharedPreferences

class AppUsagePrefs(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("app_usage_prefs", Context.MODE_PRIVATE)
}
