/*
 * Finishes the context when it is an AppCompatActivity, then ends the whole process with status 0.
 */
package profile

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import monitor.queue.a_2

suspend fun exitAppAfterDelay(context: Context) {
    a_2.k(3000L)
    // 关闭当前的 AppCompatActivity
    (context as? AppCompatActivity)?.finish()
    // 退出应用程序
    System.exit(0)
}
