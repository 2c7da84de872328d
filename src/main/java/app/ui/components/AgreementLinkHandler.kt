package app.ui.components

import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen
import kotlin.collections.firstOrNull
import kotlin.jvm.internal.Lambda

class AgreementLinkHandler(
    private val text: AnnotatedString,
    private val navController: NavController
) : Lambda<Unit>(1), (Int) -> Unit {
    /**
     * Only "URL"-tagged annotations covering the tapped offset count. A tap outside any annotation
     * does nothing, and with overlapping annotations the first one wins.
     */
    override fun invoke(offset: Int) {
        val annotations = text.getStringAnnotations("URL", offset, offset).firstOrNull()
        if (annotations != null) {
            val destinationUrl = Uri.encode(annotations.item)
            // Uri.encode leaves letters and '.' unescaped, so the check still matches. Only the
            // app's privacy page gets the privacy policy title; the carrier links and 用户协议
            // get 服务协议.
            val title = if (destinationUrl.contains("privacy.html")) "隐私政策" else "服务协议"
            navController.navigate(
                Screen.WebScreen.webScreenRoute(destinationUrl, title)
            )
        }
    }
}
