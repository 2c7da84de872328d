/*
 * Makes a tap handler for agreement text: the first "URL" annotation at the tapped offset is
 * encoded and opened on the web screen, titled by whether it contains user_agreement; other taps
 * do nothing.
 */
package app.ui.components

import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

fun AgreementLinkClick(
    text: AnnotatedString,
    navController: NavController
): (Int) -> Unit {
    return { offset: Int ->
        text.getStringAnnotations(
            tag = "URL",
            start = offset,
            end = offset
        ).firstOrNull()?.let { annotation ->
            val url = Uri.encode(annotation.item)
            val title =
                if (url.contains("user_agreement")) "服务协议" else "隐私政策"
            navController.navigate(Screen.WebScreen.webScreenRoute(url, title))
        }
    }
}
