/*
 * With kind 0 it pops the back stack inclusively up to route url, using the shared
 * POP_UP_TO_INCLUSIVE lambda; any other kind loads url into the given WebView.
 */
package alipay

import android.webkit.WebView
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import kotlin.jvm.internal.Lambda

class NavigateOrLoadUrlLambda(
    val url: String,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as NavOptionsBuilder).popUpTo(url, MultiLambda.POP_UP_TO_INCLUSIVE as PopUpToBuilder.() -> Unit)
        else -> (p1 as WebView).loadUrl(url)
    }
}
