/*
 * Navigates to the welfare screen's route when invoked, using the NavHostController given at
 * construction.
 */
package app.home2

import com.mivorio.lwatch.navigation.Screen

class NavigateToWelfare(private val navController: androidx.navigation.NavHostController) : () -> Unit
{
    override fun invoke()
    {
        navController.navigate(Screen.Welfare.instance.route)
    }
}
