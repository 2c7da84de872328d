package route

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

/**
 * Selects routes to connect to an origin server. The proxies to try are resolved on construction.
 * 连接原始服务器需要选择路由。构造时确定要尝试的代理列表。
 * address：与服务器建立链接的Address
 * routeDatabase：路由数据库
 * call：Call请求
 * eventListener：链接事件监听器
 */
class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    call: RealCall,
    val eventListener: EventListener
) {
    val call: Call = call

    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex = 0

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    /* State for negotiating failed routes */
    val postponedRoutes = mutableListOf<Route>()
    init {
        val url = address.url
        val proxy = address.proxy
        eventListener.proxySelectStart(call, url)
        proxies = if (proxy != null) {//如果购建实例时候指定了代理，直接用此代理
            listOf(proxy)
        } else {//否则使用代理选择器选择代理
            val uri = url.toUri()
            // A URL whose URI has no host skips the proxy selector and gets NO_PROXY, same as a
            // null or empty selection.
            val proxiesOrNull = if (uri.host == null) null else address.proxySelector.select(uri)
            if (proxiesOrNull.isNullOrEmpty()){//如果代理选择器无效，使用NO_PROXY
                immutableListOf(Proxy.NO_PROXY)
            } else proxiesOrNull.toImmutableList()
        }
        nextProxyIndex = 0
        // The list is never empty here, so hasNext starts out true.
        eventListener.proxySelectEnd(call, url, proxies)
    }

    /**
     * True while untried proxies remain or postponed routes are still waiting.
     */
    fun hasNext() : Boolean = nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()
}
