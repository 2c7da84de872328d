/*
 * Lazy list item callable that renders toolPanel with a navigation controller and an Android
 * context captured at construction.
 */
package profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import compose.ComposableFunction3

internal class ProfileActionsItemLambda(
    private val navController: NavController,
    private val context: Context,
) : ComposableFunction3 {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Because the Context is held in a field, it stays reachable for as long as the list keeps
        // this item object.
        toolPanel(navController, context)
    }
}
