package app.common

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig

/** Starts the event log with the given config and gives its instance. */
object AppLogFactory {
    fun create(config: InitConfig, context: Context, name: String): AppLog {
        AppLog.init(context, config)
        return AppLog.getInstance()
    }
}
