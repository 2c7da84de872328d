/*
 * Logs a user's id under the LWatch tag and skips a null user or a null id; instance offers one
 * shared logger.
 */
package app.torvodex

import android.util.Log
import com.mivorio.lwatch.data.model.User

class UserIdLogger:(User?) ->Unit {
    override fun invoke(it: User?) {
        it?.id?.let { Log.d("LWatch", it) }
    }
    companion object{
        val instance = UserIdLogger()
    }
}
