/*
 * Builds clickable agreement texts in which each linked title is wrapped in a "URL" string
 * annotation. Each text is handed to ClickableText with a handler built from that same annotated
 * string and the NavController. The four composables differ in wording, styling and number of
 * links: two in the login text, five in the operator text, and two in each of the other two. The
 * string is rebuilt on every composition because it is not remembered.
 */
package app.ui.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

@Composable
fun showLoginPrivacyPolicyText(navController: NavController) {
    val annotatedString = buildAnnotatedString {
        append("我已阅读并同意《")
        // The annotation is pushed before the styled title and popped after it. Its range
        // therefore covers only the title characters, not the surrounding brackets.
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/user_agreement.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("服务协议")
        }
        // withStyle has already closed its own span, so this pop() closes the URL annotation.
        // Without it, the annotation would stay open and run to the end of the text.
        pop()
        append("》、《")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/privacy.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("隐私政策")
        }
        pop()
        append("》")
    }

    // A new handler is created on each composition and passed as a method reference. ClickableText
    // calls it with the character offset of the tap.
    ClickableText(
        text = annotatedString,
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface),
        onClick = UrlClickHandler(annotatedString, navController)::invoke
    )
}

@Composable
fun showOperatorPrivacyPolicyText(navController: NavController) {
    val annotatedString = buildAnnotatedString {
        append("我已阅读并同意")
        // The operator links are separated by enumeration commas and have no closing bracket,
        // unlike the bracketed titles in the other texts.
        pushStringAnnotation("URL", "https://wap.cmpassport.com/resources/html/contract2.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("移动服务协议")
        }
        pop()
        append("、")
        pushStringAnnotation("URL", "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=E_189&hidetop=true&returnUrl=")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("电信服务协议")
        }
        pop()
        append("、")
        pushStringAnnotation("URL", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?spm=a2c4g.11186623.0.0.5c774a3cDdsoMG&fromsdk=true")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("联通服务协议")
        }
        pop()
        append("、")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/privacy.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("隐私政策")
        }
        pop()
        append("、")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/user_agreement.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("用户协议")
        }
        pop()
    }
    ClickableText(
        text = annotatedString,
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface),
        onClick = AgreementLinkHandler(annotatedString, navController)
    )
}

@Composable
fun showPrivacyPolicyContent(navController: NavController) {
    val annotatedString = buildAnnotatedString {
        append("欢迎您信任并使用《洋葱剧场》，我们依据相关法律制定了《")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/user_agreement.html")
        // These spans set no font size, so the links keep the size of the surrounding text. The
        // other texts force 14sp.
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) { append("服务协议") }
        pop()
        append("》、《")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/privacy.html")
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) { append("隐私政策") }
        pop()
        // This closing sentence carries no annotation, so taps on it fall outside every URL range.
        append("》帮助您了解我们手机使用、储存和共享个人信息的情况，请您在点击之前仔细阅读并充分理解相关条款，其中重点条款已为您标注，方便您了解自己的相关权利，我们将通过《隐私政策》向您说明:")
    }
    ClickableText(
        text = annotatedString,
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface),
        onClick = PrivacyLinkHandler(annotatedString, navController)
    )
}

@Composable
fun showPrivacyPolicyText(navController: NavController) {
    val annotatedString = buildAnnotatedString {
        append("您点击“同意”即表示您已阅读并同意更新后的《")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/user_agreement.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("服务协议")
        }
        pop()
        append("》、《")
        pushStringAnnotation("URL", "https://static.vendor.example/ycjc/privacy.html")
        withStyle(style = SpanStyle(
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )) {
            append("隐私政策")
        }
        pop()
        append("》")
    }
    // This uses a handler type different from the one in the other three texts, built from the
    // same two inputs.
    ClickableText(
        text = annotatedString,
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface),
        onClick = AgreementLinkClick(annotatedString, navController)
    )
}
