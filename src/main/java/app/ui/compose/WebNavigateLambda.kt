/*
 * Navigates to the web screen route built from the route reference and the optional reference, or
 * an empty string, both read when invoked rather than when built.
 */
package app.ui.compose

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import kotlin.jvm.internal.Ref

class WebNavigateLambda(val navController: NavHostController, val routeArgRef: Ref.ObjectRef<*>, val optionalArgRef: Ref.ObjectRef<*>) : Function0<Unit> {
    override // kotlin.jvm.functions.Function0
    fun invoke() {
        navController.navigate(Screen.WebScreen.webScreenRoute(routeArgRef.element as String, optionalArgRef.element as String? ?: ""))
        return
    }
}
