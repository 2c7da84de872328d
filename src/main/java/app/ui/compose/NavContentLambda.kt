/*
 * Renders settings entries into a column, with the integer variant given at construction choosing
 * which entries. Variant 0 emits two document items that open web pages, 2 emits the
 * account-deletion item, and any other value emits the clear-cache item. renderItem wraps one of
 * these sets in a settings group by building a second instance with the matching variant and
 * invoking it inside the group's column.
 */
package app.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.ui.components.SettingsComponents
import app.compose.lambdas.NavigateToDeleteUser
import app.ui.compose.WebNavigateLambda
import app.ui.compose.WebNavigateAltLambda
import settings.ClearCacheAction
import com.mivorio.lwatch.R
import android.net.Uri
import kotlin.jvm.internal.Ref

class NavContentLambda(
    private val navController: NavHostController,
    private val variant: Int
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (variant) {
            0 -> {
                // Both items share these holders; they are reassigned for the second item
                val encoded = Ref.ObjectRef<String>()
                // Uri.encode escapes the colon and slashes, so the whole address becomes one
                // encoded string held in the shared holder.
                encoded.element = Uri.encode("https://docs.example/user_agreement.html")
                val title = Ref.ObjectRef<String>()
                // The title is resolved once here and used twice: as the item label and, through
                // the holder, by the navigate lambda.
                val agreementTitle = stringResource(R.string.user_agreement)
                title.element = agreementTitle
                SettingsComponents.SettingsItem(
                    agreementTitle,
                    WebNavigateLambda(
                        navController,
                        encoded,
                        title
                    )
                )
                encoded.element = Uri.encode("https://docs.example/privacy.html")
                val privacyTitle = stringResource(R.string.privacy_policy)
                title.element = privacyTitle
                SettingsComponents.SettingsItem(
                    privacyTitle,
                    WebNavigateAltLambda(
                        navController,
                        encoded,
                        title
                    )
                )
            }

            // Variant 1 has no branch here, so it falls into else and shows the clear-cache item.
            2 -> SettingsComponents.SettingsItem(
                stringResource(R.string.delete_account),
                NavigateToDeleteUser(navController)
            )

            else -> SettingsComponents.SettingsItem(
                stringResource(R.string.clear_cache),
                ClearCacheAction(navController)
            )
        }
    }

    @Composable
    fun renderItem(scope: LazyItemScope) {
        // renderItem numbers its variants differently from invoke: 1, 3 and any other value map to
        // invoke's 0, 2 and 4.
        when (variant) {
            1 -> SettingsComponents.SettingsGroup { NavContentLambda(navController, 0).invoke(this) }
            3 -> SettingsComponents.SettingsGroup { NavContentLambda(navController, 2).invoke(this) }
            else -> SettingsComponents.SettingsGroup {
                // Variant 4 has no branch in invoke, so it lands in the else branch and renders
                // the clear-cache item.
                NavContentLambda(navController, 4).invoke(this)
            }
        }
    }
}
