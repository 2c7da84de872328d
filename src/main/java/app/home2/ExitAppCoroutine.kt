/*
 * Waits three seconds, finishes the context if it is an AppCompatActivity, then ends the process.
 */
package app.home2

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

suspend fun exitApp(context: Context) 
{
    delay(3000L)
    val activity = context as? AppCompatActivity
    activity?.finish()
    System.exit(0)
}
