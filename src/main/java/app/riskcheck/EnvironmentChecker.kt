/*
 * Implements RiskCheck with two settings checks: whether any enabled accessibility service comes
 * from a package outside allowedPackages, and whether the global developer-settings flag is on.
 * Both use the Context given at construction.
 */
package app.riskcheck

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.provider.Settings
import android.util.Log

/**
 * 主要检查当前设备的信息
 */
class EnvironmentChecker(private val context: Context) : RiskCheck{

    //无障碍服务白名单
    private val allowedPackages = listOf(
        "com.miui.voiceassist",
    )


    //是否开启了白名单之外的无障碍服务
    override fun hasUnlistedAccessibilityService(): Boolean {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as android.view.accessibility.AccessibilityManager
        val enabledServices = am.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_ALL_MASK
        )

        // Returns true at the first unlisted service, so Log.i only runs for listed packages; an
        // empty list gives false.
        for (serviceInfo in enabledServices) {
            val packageName = serviceInfo.resolveInfo.serviceInfo.packageName
            if (packageName !in allowedPackages) {
                return true
            }

            Log.i("enabledServices",   "service: ${serviceInfo.id} " +
                    "${serviceInfo.resolveInfo.serviceInfo.packageName} " +
                    "${serviceInfo.resolveInfo.serviceInfo.name}")
        }
        return false
    }
    //开发者选项(DeveloperSettings)是否开启
    override fun isDeveloperModeEnabled(): Boolean {
        // A missing setting defaults to 0, and only the exact value 1 counts as enabled.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
    }


}
