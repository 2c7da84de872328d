/*
 * Handles a click at a character offset by finding a URL annotation there. It then navigates to
 * the web screen with the encoded link and a title.
 */
package app.ui.components

import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

class UrlClickHandler(private val annotatedText: AnnotatedString, private val navController: NavController) {

    operator fun invoke(offset: Int) {
        // Passing the offset as both start and end matches only annotations covering that
        // character. Clicks outside a URL do nothing.
        val annotation = annotatedText.getStringAnnotations(tag = "URL", start = offset, end = offset).firstOrNull()
        if (annotation != null) {
            val encoded = Uri.encode(annotation.item)
            val contains = encoded.contains("user_agreement")
            // The first title is used when the encoded link contains user_agreement, otherwise the
            // second.
            val str = if (contains) "服务协议" else "隐私政策"
            navController.navigate(Screen.WebScreen.webScreenRoute(encoded, str))
        }
    }
}
