package app.push4

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.mivorio.lwatch.MainActivity
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/** The extra of a notification's message that names the route the app opens on. */
const val PUSH_ROUTE = "route"

/**
 * A notification's message (the Umeng message JSON) opens the app: MainActivity starts afresh and,
 * once created, its splash goes on to the route the message's extras name (else home).
 */
fun Activity.handleMessageBody(body: String) {
    val route = UMessage(JSONObject(body)).extra?.get(PUSH_ROUTE)
    if (!route.isNullOrEmpty()) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !is MainActivity) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                activity.mainViewModel.redirectRouteLiveData.value = route
                activity.mainViewModel.currentRoute.value = route
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
}
