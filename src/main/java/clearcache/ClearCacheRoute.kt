package clearcache

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Route clearCache. */
@Composable
fun clearCacheScreen(navController: NavHostController, mainViewModel: MainViewModel) = ClearCacheScreen(navController, mainViewModel)

fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/** Reads a LiveData's value as a delegated local (`val x by liveData`). */
operator fun <T> androidx.lifecycle.LiveData<T>.getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T? = value
