/*
 * Renders agreement and privacy-policy notices as text in which certain phrases are tappable
 * links. Each composable builds an annotated string that wraps every link phrase in a URL-tagged
 * string annotation and an underline style, then passes it to ClickableText. On a tap, the offset
 * is looked up against those annotations, and a hit navigates the NavController to the web screen
 * route with the percent-encoded address and a title chosen by substring match.
 */
package com.mivorio.lwatch.ui.components

import android.net.Uri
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
import com.mivorio.lwatch.navigation.Screen

/**
 * 隐私政策文本
 */
@Composable
fun PrivacyPolicyText(navController: NavController) {
    // pushStringAnnotation opens a range that stays open until the matching pop(), so each push is
    // paired with a pop right after its phrase; without the pop, the separators and the next link
    // would fall under the same address.
    val annotatedString = buildAnnotatedString {
        append("您点击“同意”即表示您已阅读并同意更新后的《")
        // The tag "URL" must equal the tag queried in onClick, or the phrase is drawn underlined
        // but never responds.
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/user_agreement.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("服务协议")
        }
        pop()
        append("》、《")
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/privacy.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("隐私政策")
        }
        pop()
        append("》")
    }

    // Querying with start and end both at the tapped offset returns the annotations whose range
    // covers that character. Tapping 《 or the lead-in text yields an empty list, so firstOrNull is
    // null and nothing happens.
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    val encodedUrl = Uri.encode(annotation.item)
                    // Uri.encode leaves underscores and dots as they are, so the substring test
                    // still sees them. The user_agreement address gives 服务协议, and the privacy.html
                    // address lacks that text and gives 隐私政策.
                    val title = if (encodedUrl.contains("user_agreement")) "服务协议" else "隐私政策"
                    navController.navigate(Screen.WebScreen.webScreenRoute(encodedUrl, title))
                }
        },
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
    )
}

/**
 * 登录页面的隐私政策文本
 */
@Composable
fun LoginPrivacyPolicyText(navController: NavController) {
    // This uses the same link layout and click handling as PrivacyPolicyText, with only the
    // lead-in wording changed, so a change to the addresses or the title rule has to be repeated
    // in each composable.
    val annotatedString = buildAnnotatedString {
        append("我已阅读并同意《")
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/user_agreement.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("服务协议")
        }
        pop()
        append("》、《")
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/privacy.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("隐私政策")
        }
        pop()
        append("》")
    }
    
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    val encodedUrl = Uri.encode(annotation.item)
                    val title = if (encodedUrl.contains("user_agreement")) "服务协议" else "隐私政策"
                    navController.navigate(Screen.WebScreen.webScreenRoute(encodedUrl, title))
                }
        },
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
    )
}

/**
 * 隐私政策内容文本
 */
@Composable
fun PrivacyPolicyContent(navController: NavController) {
    // These spans set only an underline, so here the link phrases keep the font size of the
    // TextStyle given to ClickableText.
    val annotatedString = buildAnnotatedString {
        append("欢迎您信任并使用《洋葱剧场》，我们依据相关法律制定了《")
        pushStringAnnotation("URL", "https://static.vendor.example/app/user_agreement.html")
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("服务协议")
        }
        pop()
        append("》、《")
        pushStringAnnotation("URL", "https://static.vendor.example/app/privacy.html")
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("隐私政策")
        }
        pop()
        // The 《隐私政策》 in this closing sentence is plain text with no annotation, so tapping it does
        // nothing.
        append("》帮助您了解我们手机使用、储存和共享个人信息的情况，请您在点击之前仔细阅读并充分理解相关条款，其中重点条款已为您标注，方便您了解自己的相关权利，我们将通过《隐私政策》向您说明:")
    }
    
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    val encodedUrl = Uri.encode(annotation.item)
                    val title = if (encodedUrl.contains("user_agreement")) "服务协议" else "隐私政策"
                    navController.navigate(Screen.WebScreen.webScreenRoute(encodedUrl, title))
                }
        },
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
    )
}

/**
 * 运营商认证隐私政策文本
 */
@Composable
fun OperatorPrivacyPolicyText(navController: NavController) {
    // Five links are chained here, with each 、 separator appended outside any annotation so that
    // the separators are not tappable. Nothing follows the last pop.
    val annotatedString = buildAnnotatedString {
        append("我已阅读并同意")
        pushStringAnnotation(tag = "URL", annotation = "https://wap.cmpassport.com/resources/html/contract2.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("移动服务协议")
        }
        pop()
        append("、")
        // This address carries a query string. Uri.encode turns its ?, & and = into percent
        // escapes, so the whole address travels as one route argument.
        pushStringAnnotation(
            tag = "URL",
            annotation = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=E_189&hidetop=true&returnUrl="
        )
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("电信服务协议")
        }
        pop()
        append("、")
        pushStringAnnotation(
            tag = "URL",
            annotation = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?spm=a2c4g.11186623.0.0.5c774a3cDdsoMG&fromsdk=true"
        )
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("联通服务协议")
        }
        pop()
        append("、")
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/privacy.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("隐私政策")
        }
        pop()
        append("、")
        pushStringAnnotation(tag = "URL", annotation = "https://static.vendor.example/app/user_agreement.html")
        withStyle(style = SpanStyle(fontSize = 14.sp, textDecoration = TextDecoration.Underline)) {
            append("用户协议")
        }
        pop()
    }
    
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    val encodedUrl = Uri.encode(annotation.item)
                    // Only the app's privacy page opens titled 隐私政策; the carrier links and
                    // 用户协议 open titled 服务协议.
                    val title = if (encodedUrl.contains("privacy.html")) "隐私政策" else "服务协议"
                    navController.navigate(Screen.WebScreen.webScreenRoute(encodedUrl, title))
                }
        },
        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
    )
}
