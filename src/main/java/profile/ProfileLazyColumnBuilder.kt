/*
 * Builds the profile screen's lazy column. When invoked with a LazyListScope, it adds items in a
 * fixed top-to-bottom order: header, a navigation item, the user panel, tools, an optional
 * promotion item, drama history, welfare and three footer items. Items are built from values
 * captured at construction, so showing new data requires a new builder. No item has a key or a
 * content type, so the list tells them apart only by position.
 */
package profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import common.NavControllerLambda
import compose.ComposableFunction3

internal class ProfileLazyColumnBuilder(
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val isLoggedIn: Boolean,
    private val content: ComposableFunction3,
    private val changedFlags: Int,
    private val dramaList: List<Any?>,
    private val dramaViewModel: DramaViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(
            key = null,
            contentType = null,
            content = ProfileScreenSingletons.headerItem,
        )
        // The navigation item gets mode 1 together with the controller.
        scope.item(
            key = null,
            contentType = null,
            content = NavControllerLambda(navController, 1),
        )
        scope.item(
            key = null,
            contentType = null,
        ) {
            userPanel(navController, user, mainViewModel)
        }
        scope.item(
            key = null,
            contentType = null,
        ) {
            toolPanel(navController, context)
        }
        // Only logged-in users get this item
        if (user.online == UserOnlineStatusEnum.LOGIN.value) {
            scope.item(
                key = null,
                contentType = null,
                content = ProfileConditionalItemLambda(
                    isLoggedIn,
                    user,
                    navController,
                    mainViewModel,
                    content,
                    changedFlags,
                ),
            )
        }
        // The same content callable and changedFlags are passed to both the promotion item and the
        // history item.
        scope.item(
            key = null,
            contentType = null,
            content = DramaListItemLambda(
                dramaList,
                navController,
                mainViewModel,
                dramaViewModel,
                content,
                changedFlags,
            ),
        )
        // The user and welfare panels are rendered through inline lambdas here, while
        // ProfileItemLambda2 offers the same two panels as an item class.
        scope.item(
            key = null,
            contentType = null,
        ) {
            welfarePanel(navController, user, mainViewModel)
        }
        // The three footer items are read from ProfileScreenSingletons rather than built in this
        // method.
        scope.item(
            key = null,
            contentType = null,
            content = ProfileScreenSingletons.footerTopItem,
        )
        scope.item(
            key = null,
            contentType = null,
            content = ProfileScreenSingletons.footerMiddleItem,
        )
        scope.item(
            key = null,
            contentType = null,
            content = ProfileScreenSingletons.footerBottomItem,
        )
    }
}
